package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginLanguageDialogListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  public LoginLanguageDialogListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Dismisses first, then stores which as the language index and redraws the screen in it.
    dialog.dismiss();
    UiSettings.setLanguage(which);
    this.activity.updateLanguage();
  }
}
