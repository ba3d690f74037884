/*
 * Updates a CountdownDialog's status views from messages posted to it. Each message code picks a
 * status text and whether the spinner and the progress area are shown, and the progress area's
 * resulting visibility is logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.R;

/**
 * The no-argument Handler constructor binds to the creating thread's looper, so this handler must
 * be built on the UI thread for its view updates to run there.
 */
class ResetStatusHandler extends Handler {
	final CountdownDialog holder;

	ResetStatusHandler(CountdownDialog dialog) {
		holder = dialog;
	}

	public void handleMessage(Message message) {
		int msgid = message.what;
		Log.i("BUG", "Register handler message: " + msgid);
		// Handled codes are 1, 2, 3, 4 and 6; any other code, such as 5, leaves the views
		// unchanged but is still logged.
		switch (msgid) {
		// Code 1 is the only case that shows the spinner.
		case 1:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.messageView.setText(R.string.reset_wait);
			holder.progressLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.messageView.setText(R.string.reset_fail);
			holder.progressBar.setVisibility(View.GONE);
			holder.progressLayout.setVisibility(View.VISIBLE);
			break;
		// Code 3 hides the whole progress area along with the spinner.
		case 3:
			holder.messageView.setText(R.string.reset_succ);
			holder.progressBar.setVisibility(View.GONE);
			holder.progressLayout.setVisibility(View.GONE);
			break;
		case 4:
			holder.messageView.setText(R.string.reset_password_more_time);
			holder.progressBar.setVisibility(View.GONE);
			holder.progressLayout.setVisibility(View.VISIBLE);
			break;
		case 6:
			holder.messageView.setText(R.string.verifing_verifycode);
			holder.progressBar.setVisibility(View.GONE);
			holder.progressLayout.setVisibility(View.VISIBLE);
			break;
		}
		// This logs the raw visibility constant, for example 0 for VISIBLE or 8 for GONE.
		Log.i("BUG", "mProgressLayout : " + holder.progressLayout.getVisibility());
	}
}
