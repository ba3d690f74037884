package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterEditorActionListener
  implements TextView.OnEditorActionListener
{
  final RegisterActivity activity;

  public RegisterEditorActionListener(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Action 4 is IME_ACTION_SEND and starts registration. Returning false leaves the editor's
    // default handling in place.
    if (paramInt == 4)
      RegisterActivity.startRegisterFor(this.activity);
    return false;
  }
}
