package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

/**
 * Uncancelable wait shown while an account is registered: a spinner and a line of text. Style 1
 * adds the account being registered under the text.
 */
public class WaitingDialog extends Dialog {
	private final int style;
	private final ProgressBar progressBar;
	private final TextView messageView;
	private final TextView accountView;

	public WaitingDialog(Context context, int style) {
		super(context);
		this.style = style;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(context);
		messageView = new TextView(context);
		accountView = new TextView(context);
		accountView.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
		layout.addView(progressBar);
		layout.addView(messageView);
		layout.addView(accountView);
		setContentView(layout);
	}

	/**
	 * Step 1 is the registration of the account; any other step only shows the plain wait text.
	 */
	public void setContent(int step, String account) {
		messageView.setText(step == 1 ? R.string.reg_wait : R.string.download_wait);
		if (style == 1) {
			accountView.setText(account);
		}
	}

	/**
	 * Type 0 keeps the spinner turning; any other type shows the message alone (a final state).
	 */
	public void setMessage(int type, String message) {
		progressBar.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
		messageView.setText(message);
	}
}
