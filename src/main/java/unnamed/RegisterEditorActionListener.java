/*
 * Editor action handler that starts registration when the keyboard's send action fires.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterEditorActionListener
  implements TextView.OnEditorActionListener
{
  final RegisterActivity activity;

  public RegisterEditorActionListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_SEND)
      RegisterActivity.startRegisterFor(this.activity);
    // Returning false leaves the action unconsumed, so the editor's default handling still runs,
    // including after send.
    return false;
  }
}
