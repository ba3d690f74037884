/*
 * Timer task that raises the soft keyboard for the login phone field. When scheduled on a Timer,
 * it runs on the timer's thread.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

import java.util.TimerTask;

public class LoginShowKeyboardTask extends TimerTask
{
  final LoginActivity activity;

  public LoginShowKeyboardTask(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Forces the keyboard up for the phone field.
    LoginActivity.getInputMethodManager(this.activity).showSoftInput(LoginActivity.getPhoneEdit(this.activity), InputMethodManager.SHOW_FORCED);
    // toggleSoftInput shows the keyboard forcibly if it is hidden. It hides it only if it was
    // shown implicitly.
    LoginActivity.getInputMethodManager(this.activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }
}
