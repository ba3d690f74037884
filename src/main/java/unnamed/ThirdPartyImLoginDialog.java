/*
 * Shows the progress and outcome of a third-party IM login in a dialog with no title bar and a
 * blurred background. onCreate builds the views through initViews and then adjusts the window
 * position. Every setter and show method writes to those views, so they may only be called after
 * the dialog has been created, or they fail on null fields. It starts in the progress state;
 * showConnectFailure and showConnectSuccess change the message, and the close image dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

public class ThirdPartyImLoginDialog extends Dialog implements
        android.view.View.OnClickListener {
    private TextView promptText;
    private TextView msgView;
    private ImageView promptImage;
    private TextView pragess;
    private RotateImageView progressBar;

    public ThirdPartyImLoginDialog(Context context) {
        super(context);
    }

    private void initViews() {
        // The no-title feature has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.thirdpartyimlogin_dialog);
        ((ImageView) findViewById(R.id.im_login_dialog_close)).setOnClickListener(this);
        promptText = (TextView) findViewById(R.id.im_login_title);
        promptText.setText(getContext().getString(
                R.string.im_login_dialog_title));
        msgView = (TextView) findViewById(R.id.im_login_dialog_message);
        pragess = (TextView) findViewById(R.id.im_login_dialog_process);
        progressBar = (RotateImageView) findViewById(R.id.im_login_dialog_progressbar);
        promptImage = (ImageView) findViewById(R.id.im_login_dialog_promptimage);
        // Each new dialog opens with the spinner visible and the prompt image hidden.
        showProgress();
    }

    private void setWindowPosition() {
        android.view.WindowManager.LayoutParams wl = getWindow()
                .getAttributes();
        wl.y = -60;
    }

    /**
     * Takes a String, so String arguments pick this overload over Dialog's CharSequence version;
     * null leaves the current title text unchanged.
     */
    public void setTitle(String s) {
        if (s != null)
            promptText.setText(s);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        promptImage.setVisibility(View.GONE);
    }

    /**
     * Swaps the spinner for the prompt image and replaces the message with the failure string; the
     * title is left as it was.
     */
    public void showConnectFailure() {
        progressBar.setVisibility(View.GONE);
        promptImage.setVisibility(View.VISIBLE);
        msgView.setText(getContext().getString(
                R.string.im_login_dialog_message_connection_fail));
    }

    /**
     * Only the message text changes here; the spinner and prompt image keep their current
     * visibility.
     */
    public void showConnectSuccess(String imType, String gatewayDomian) {
        
        // Built as part a, IM type, part b, and the account name that the caller passes, while
        // the login runs. A null argument is appended as the text "null".
        String str = getContext().getString(R.string.im_login_dialog_message_connection_succeed_a)
            + imType
            + getContext().getString(R.string.im_login_dialog_message_connection_succeed_b)
            + gatewayDomian;
        msgView.setText(str);

        Log.i("ThirdPartyImLoginDialog", "imType = " + imType);
    }

    /**
     * As with setTitle and setProcessText, null leaves the view's text unchanged.
     */
    public void setMessage(String s) {
        if (s != null)
            msgView.setText(s);
    }

    public void setProcessText(String str) {
        if (str != null)
            pragess.setText(str);
    }

    @Override
    public void onClick(View view) {
        // The close image registered in initViews is the only view that routes clicks here, and
        // any such click closes the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setWindowPosition();
    }

}
