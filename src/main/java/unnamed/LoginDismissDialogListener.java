/*
 * Dialog click handler bound to a login activity. Its onClick takes no action for any button,
 * leaving the dialog and activity as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginDismissDialogListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  public LoginDismissDialogListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
