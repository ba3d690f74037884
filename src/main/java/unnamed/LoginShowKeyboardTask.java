package unnamed;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

import java.util.TimerTask;

public class LoginShowKeyboardTask extends TimerTask
{
  final LoginActivity activity;

  public LoginShowKeyboardTask(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void run()
  {
    // Forces the keyboard up for the phone field. In the toggle, 2 is SHOW_FORCED and 1 is
    // HIDE_IMPLICIT_ONLY.
    LoginActivity.getInputMethodManager(this.activity).showSoftInput(LoginActivity.getPhoneEdit(this.activity), 2);
    LoginActivity.getInputMethodManager(this.activity).toggleSoftInput(2, 1);
  }
}
