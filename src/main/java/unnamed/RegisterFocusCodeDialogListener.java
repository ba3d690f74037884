/*
 * Dialog click handler that moves input focus to the register screen's country-code field.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterFocusCodeDialogListener
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  public RegisterFocusCodeDialogListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Every button does this, because the button index which is never checked.
    RegisterActivity.getCountryNumEdit(this.activity).requestFocus();
  }
}
