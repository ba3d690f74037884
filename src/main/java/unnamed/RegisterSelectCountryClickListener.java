/*
 * Click handler that closes the soft keyboard, shows the logo again and opens the country picker
 * to get a result back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;
import com.huawei.dsm.messenger.ui.login.SelectCountryActivity;

public class RegisterSelectCountryClickListener
  implements View.OnClickListener
{
  final RegisterActivity activity;

  public RegisterSelectCountryClickListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // The select-country button's window token picks the window whose keyboard is hidden, and flag
    // 0 adds no hide options.
    RegisterActivity.getInputMethodManager(this.activity).hideSoftInputFromWindow(RegisterActivity.getSelectCountryButton(this.activity).getWindowToken(), 0);
    RegisterActivity.getLogoImage(this.activity).setVisibility(View.VISIBLE);
    // The chosen country returns through the activity's onActivityResult with request code
    // SELECT_COUNTRY_RESLUT.
    this.activity.startActivityForResult(new Intent(this.activity, SelectCountryActivity.class), RegisterActivity.SELECT_COUNTRY_RESLUT);
  }
}
