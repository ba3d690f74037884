package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginHandler extends Handler
{
  final LoginActivity activity;

  public LoginHandler(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    int i = paramMessage.what;
    Log.i("LoginActivity", "Login handler message: " + i);
    // Code 300 passes obj to AppHelper with the code. Code 315 only closes the progress dialog.
    // Every other code closes it and shows the matching login error.
    switch (i)
    {
    case 300:
      AppHelper.dispatchMessage(paramMessage.obj, i);
      break;
    case 315:
      if (LoginActivity.getProgressDialog(this.activity) != null)
        LoginActivity.getProgressDialog(this.activity).dismiss();
      break;
    default:
      if (LoginActivity.getProgressDialog(this.activity) != null)
        LoginActivity.getProgressDialog(this.activity).dismiss();
      LoginErrorHelper.showLoginError(DsmApp.getContext(), i);
      break;
    }
    super.handleMessage(paramMessage);
  }
}
