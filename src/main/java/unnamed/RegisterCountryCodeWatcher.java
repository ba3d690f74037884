/*
 * Text watcher for the register screen's country-code field. On each edit it finds the first
 * country whose code equals the typed text and applies it, unless the auto-select flag is off. It
 * then sets the phone field's maximum length from that code.
 */
package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterCountryCodeWatcher
  implements TextWatcher
{
  final RegisterActivity activity;

  public RegisterCountryCodeWatcher(RegisterActivity activity)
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
    // If nothing matches, it returns before any change, so the flag and the previous phone length
    // limit stay as they were.
    int i = 0;
    CountryItem country;
    String countryCode;
    // look for the country whose code matches the typed code
    while (true)
    {
      if (i >= RegisterActivity.getCountries(this.activity).size())
        return;
      country = (CountryItem)RegisterActivity.getCountries(this.activity).get(i);
      countryCode = country.getCountryCode();
      // Null codes are skipped, and the field text is read again for each item.
      if ((countryCode != null) && (countryCode.equals(RegisterActivity.getCountryNumEdit(this.activity).getText().toString())))
        break;
      i++;
    }
    if (RegisterActivity.isAutoSelectCountry(this.activity))
      RegisterActivity.applyCountry(this.activity, country);
    // The flag is set after the check. With the flag off, one match goes unapplied and later ones
    // are applied.
    RegisterActivity.setAutoSelectCountry(this.activity, true);
    // phone numbers of country code 86 are limited to 11 digits
    if ("86".equals(countryCode))
    {
      InputFilter[] filters = new InputFilter[1];
      filters[0] = new InputFilter.LengthFilter(11);
      // setFilters replaces every filter on the phone field, not just the length filter.
      RegisterActivity.getPhoneNumEdit(this.activity).setFilters(filters);
      return;
    }
    // Any other matched code allows up to 20 characters; for example, "44" gets LengthFilter(20).
    InputFilter[] filters = new InputFilter[1];
    filters[0] = new InputFilter.LengthFilter(20);
    RegisterActivity.getPhoneNumEdit(this.activity).setFilters(filters);
  }
}
