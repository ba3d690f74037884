/*
 * Shows and updates a progress dialog for a sync run on the looper it is given, which SyncTask
 * makes the main looper so the dialog and toasts are touched on the UI thread. Each message
 * carries its texts in a Bundle under the keys title, message and process, and the code in what
 * picks the step: SHOW creates the dialog, SEND changes its texts, and UPDATE or FAIL close it.
 * The dialog lives in the owner's dialog field, so SEND and UPDATE rely on a SHOW having run
 * first.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

class AlertHandler extends Handler{
	static final int SHOW = 1;
	static final int UPDATE = 2;
	static final int SEND = 3;
	static final int FAIL = 4;
	
	final SyncTask owner;
	
	AlertHandler(SyncTask owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW:
			// Built on the application context rather than an activity; an empty title or message
			// leaves the dialog's own text in place.
			owner.dialog = new ThirdPartyImLoginDialog(DsmApp.getContext());
			owner.dialog.show();
			owner.dialog.findViewById(R.id.im_login_dialog_close)
			.setVisibility(View.GONE);
			Bundle b1 = msg.getData();
			String title1 = b1.getString("title");
			String message1 = b1.getString("message");
			if (!TextUtils.isEmpty(title1)) {
				owner.dialog.setTitle(title1);
			}
			if (!TextUtils.isEmpty(message1)) {
				owner.dialog.setMessage(message1);
			}
			break;
		case UPDATE:
			owner.dialog.dismiss();
			Bundle b2 = msg.getData();
			String title2 = b2.getString("title");
			String message2 = b2.getString("message");
			Intent i = new Intent();
			// On success the dialog is closed and the texts are passed on as a broadcast instead
			// of being shown here.
			i.setAction("com.huawei.android.dsm.notifiy.restore");
			i.putExtra("title", title2);
			i.putExtra("message", message2);
			DsmApp.getContext().sendBroadcast(i);
			break;
		case SEND:
			Bundle b3 = msg.getData();
			String t = b3.getString("title");
			String m = b3.getString("message");
			String c = b3.getString("process");
			if (!TextUtils.isEmpty(t)) {
				owner.dialog.setTitle(t);
			}
			if (!TextUtils.isEmpty(m)) {
				owner.dialog.setMessage(m);
			}
			if (!TextUtils.isEmpty(c)) {
				owner.dialog.setProcessText(c);
			}
			break;
		case FAIL:
			// doInit reports an empty address book even when no dialog was shown
			if (owner.dialog != null) {
				owner.dialog.dismiss();
			}
			Bundle b4 = msg.getData();
			String error = b4.getString("message");
			String f_text = "The operation is failed.";
			if (!TextUtils.isEmpty(error)) {
				f_text = error;
			}
			Toast.makeText(DsmApp.getContext(), f_text, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
};
