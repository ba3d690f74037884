/*
 * Dialog click handler bound to a register activity. Its onClick takes no action for any button
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterEmptyDialogListener
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  public RegisterEmptyDialogListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
