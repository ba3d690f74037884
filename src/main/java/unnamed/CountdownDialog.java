package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog of the password reset and code verification: a spinner and a status line that
 * ResetStatusHandler switches by message code (1 wait, 2 fail, 3 success, 4 too many, 6 verifying).
 */
public class CountdownDialog extends Dialog {
	public TextView messageView;
	public ProgressBar progressBar;
	public LinearLayout progressLayout;
	private final Handler handler = new ResetStatusHandler(this);

	public CountdownDialog(Context context) {
		super(context);
		progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(context);
		messageView = new TextView(context);
		progressLayout.addView(progressBar);
		progressLayout.addView(messageView);
		setContentView(progressLayout);
	}

	/** Posts a status code to the dialog's handler. */
	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/** Same as sendMessage: the verify screen passes its status codes here. */
	public void setCountdown(int what) {
		sendMessage(what);
	}
}
