/*
 * Dialog click handler that moves input focus to the register screen's phone field.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterFocusPhoneAltListener
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  public RegisterFocusPhoneAltListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // This runs for any button, since which is not consulted.
    RegisterActivity.getPhoneNumEdit(this.activity).requestFocus();
  }
}
