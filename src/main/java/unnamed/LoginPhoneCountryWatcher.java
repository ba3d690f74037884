/*
 * Text watcher that re-checks the typed country code on each edit. It applies the first matching
 * country from the login activity's list, but only while the chosen flag is set.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginPhoneCountryWatcher
  implements TextWatcher
{
  final LoginActivity activity;

  public LoginPhoneCountryWatcher(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // This is a linear scan. An empty list or no match returns with nothing changed, and the flag
    // is left as it was.
    int i = 0;
    CountryItem countryItem;
    String code;
    // look for the country whose code matches the typed code
    while (true)
    {
      if (i >= LoginActivity.getCountryItems(this.activity).size())
        return;
      countryItem = (CountryItem)LoginActivity.getCountryItems(this.activity).get(i);
      code = countryItem.getCountryCode();
      // Items with a null code are skipped. For example, typed "44" stops at the first item whose
      // code is "44".
      if ((code != null) && (code.equals(LoginActivity.getCountryCodeEdit(this.activity).getText().toString())))
        break;
      i++;
    }
    // When the flag is false, this match is not applied. The flag is then set, so the next match
    // is applied.
    if (LoginActivity.isCountryChosen(this.activity))
      LoginActivity.applyCountryItem(this.activity, countryItem);
    LoginActivity.setCountryChosen(this.activity, true);
  }
}
