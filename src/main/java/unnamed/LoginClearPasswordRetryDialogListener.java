/*
 * Dialog click handler that empties the password field obtained from the login activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginClearPasswordRetryDialogListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  public LoginClearPasswordRetryDialogListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Every button clears the field, because which is never consulted.
    LoginActivity.getPasswordEdit(this.activity).setText("");
  }
}
