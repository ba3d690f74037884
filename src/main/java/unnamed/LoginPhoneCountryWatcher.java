package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.ui.login.LoginActivity;

/**
 * Finds the country whose code equals the text of the country code field and, when allowed, makes
 * it the selected country.
 */
public class LoginPhoneCountryWatcher
  implements TextWatcher
{
  final LoginActivity activity;

  public LoginPhoneCountryWatcher(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Only the first country with an equal code is used. With no match the method returns early,
    // so the matched flag and the selection keep their last values.
    int i = 0;
    CountryItem localCountryItem;
    String str;
    // look for the country whose code matches the typed code
    while (true)
    {
      if (i >= LoginActivity.getCountryItems(this.activity).size())
        return;
      localCountryItem = (CountryItem)LoginActivity.getCountryItems(this.activity).get(i);
      str = localCountryItem.getCountryCode();
      if ((str != null) && (str.equals(LoginActivity.getCountryCodeEdit(this.activity).getText().toString())))
        break;
      i++;
    }
    // The selection changes only while shouldUpdateCountry allows it, but a match always sets the
    // matched flag.
    if (LoginActivity.isCountryChosen(this.activity))
      LoginActivity.applyCountryItem(this.activity, localCountryItem);
    LoginActivity.setCountryChosen(this.activity, true);
  }
}
