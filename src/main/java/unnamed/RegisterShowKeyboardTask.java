/*
 * Timer task that forces the soft keyboard up for the register phone field. When scheduled on a
 * Timer, it runs off the UI thread.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

import java.util.TimerTask;

public class RegisterShowKeyboardTask extends TimerTask
{
  final RegisterActivity activity;

  public RegisterShowKeyboardTask(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    RegisterActivity.getInputMethodManager(this.activity).showSoftInput(RegisterActivity.getPhoneNumEdit(this.activity), InputMethodManager.SHOW_FORCED);
    // The toggle shows the keyboard forcibly if it is hidden. It hides it only if it was shown
    // implicitly.
    RegisterActivity.getInputMethodManager(this.activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }
}
