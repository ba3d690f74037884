package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginLanguageDialogListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  public LoginLanguageDialogListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses first, then stores paramInt as the language index and redraws the screen in it.
    paramDialogInterface.dismiss();
    UiSettings.setLanguage(paramInt);
    this.activity.updateLanguage();
  }
}
