/*
 * Dialog click handler that moves input focus back to the login phone field.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginFocusPhoneDialogListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  public LoginFocusPhoneDialogListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // This runs for any button, since the button index which is not checked.
    LoginActivity.getPhoneEdit(this.activity).requestFocus();
  }
}
