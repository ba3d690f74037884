/*
 * Click handler that closes the soft keyboard, shows the logo again and opens the country picker
 * to get a result back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;
import com.huawei.dsm.messenger.ui.login.SelectCountryActivity;

public class LoginSelectCountryClickListener
  implements View.OnClickListener
{
  final LoginActivity activity;

  public LoginSelectCountryClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The select-country button's window token picks the window whose keyboard is hidden, and flag
    // 0 requests no extra hide options.
    LoginActivity.getInputMethodManager(this.activity).hideSoftInputFromWindow(LoginActivity.getSelectCountryButton(this.activity).getWindowToken(), 0);
    LoginActivity.getLogoImage(this.activity).setVisibility(View.VISIBLE);
    Intent intent = new Intent(this.activity, SelectCountryActivity.class);
    // The picked country comes back through the activity's onActivityResult with request code
    // SELECT_COUNTRY_RESLUT.
    this.activity.startActivityForResult(intent, LoginActivity.SELECT_COUNTRY_RESLUT);
  }
}
