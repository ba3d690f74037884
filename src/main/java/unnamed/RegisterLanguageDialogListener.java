package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterLanguageDialogListener
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  public RegisterLanguageDialogListener(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses first, then stores paramInt unchanged as the language index and redraws the screen
    // in it.
    paramDialogInterface.dismiss();
    UiSettings.setLanguage(paramInt);
    this.activity.updateLanguage();
  }
}
