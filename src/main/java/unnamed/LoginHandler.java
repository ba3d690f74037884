/*
 * Handles login result messages by their what code, and logs each code first. Code 300 passes the
 * payload on with its code, and 315 closes the progress dialog. Any other code closes the dialog
 * and shows the error for that code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginHandler extends Handler
{
  final LoginActivity activity;

  public LoginHandler(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    int code = msg.what;
    Log.i("LoginActivity", "Login handler message: " + code);
    switch (code)
    {
    case 300:
      AppHelper.dispatchMessage(msg.obj, code);
      break;
    case 315:
      // The progress dialog can be null here, so it is checked before dismiss is called.
      if (LoginActivity.getProgressDialog(this.activity) != null)
        LoginActivity.getProgressDialog(this.activity).dismiss();
      break;
    default:
      if (LoginActivity.getProgressDialog(this.activity) != null)
        LoginActivity.getProgressDialog(this.activity).dismiss();
      // The code itself selects the error shown, using the application-wide context.
      LoginErrorHelper.showLoginError(DsmApp.getContext(), code);
      break;
    }
    // The base handler runs after every case.
    super.handleMessage(msg);
  }
}
