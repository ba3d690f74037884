/*
 * Dialog click handler bound to a register activity. Its onClick takes no action for any button,
 * changing neither dialog nor activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterEmptyDialogRetryListener
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  public RegisterEmptyDialogRetryListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
