/*
 * Click handler that hides the soft keyboard, makes the logo visible and opens the protocol
 * screen. The register screen is not finished, so back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;
import com.huawei.dsm.messenger.ui.login.ShowProtocolActivity;

public class RegisterProtocolClickListener
  implements View.OnClickListener
{
  final RegisterActivity activity;

  public RegisterProtocolClickListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // The token comes from the select-country button. Any view in the same window yields the same
    // window, so only the keyboard there is hidden.
    RegisterActivity.getInputMethodManager(this.activity).hideSoftInputFromWindow(RegisterActivity.getSelectCountryButton(this.activity).getWindowToken(), 0);
    RegisterActivity.getLogoImage(this.activity).setVisibility(View.VISIBLE);
    Intent intent = new Intent();
    intent.setClass(this.activity, ShowProtocolActivity.class);
    this.activity.startActivity(intent);
  }
}
