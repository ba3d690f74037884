/*
 * Focus listener that hides the login screen's logo image on every focus change.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginFocusHideCountryListener
  implements View.OnFocusChangeListener
{
  final LoginActivity activity;

  public LoginFocusHideCountryListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Runs whether focus was gained or lost; GONE also frees the image's layout space.
    LoginActivity.getLogoImage(this.activity).setVisibility(View.GONE);
  }
}
