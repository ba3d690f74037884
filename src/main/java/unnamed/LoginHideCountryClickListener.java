/*
 * Click handler that hides the login logo image on each click of the view it is set on.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginHideCountryClickListener
  implements View.OnClickListener
{
  final LoginActivity activity;

  public LoginHideCountryClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // GONE removes the image's layout space as well as hiding it.
    LoginActivity.getLogoImage(this.activity).setVisibility(View.GONE);
  }
}
