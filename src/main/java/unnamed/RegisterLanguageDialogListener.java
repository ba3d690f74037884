package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterLanguageDialogListener
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  public RegisterLanguageDialogListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Dismisses first, then stores the clicked index unchanged as the language index and redraws
    // the screen in it.
    dialog.dismiss();
    UiSettings.setLanguage(which);
    this.activity.updateLanguage();
  }
}
