/*
 * Dialog click handler that empties the register screen's country-code field for any button. Any
 * text watchers on that field fire for the change.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterClearCodeDialogListener
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  public RegisterClearCodeDialogListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    RegisterActivity.getCountryNumEdit(this.activity).setText("");
  }
}
