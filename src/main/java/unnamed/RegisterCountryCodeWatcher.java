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

  public RegisterCountryCodeWatcher(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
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
    // so the selection, the matched flag and the phone length limit keep their last values.
    int i = 0;
    CountryItem localCountryItem;
    String str1;
    // look for the country whose code matches the typed code
    while (true)
    {
      if (i >= RegisterActivity.getCountries(this.activity).size())
        return;
      localCountryItem = (CountryItem)RegisterActivity.getCountries(this.activity).get(i);
      str1 = localCountryItem.getCountryCode();
      if ((str1 != null) && (str1.equals(RegisterActivity.getCountryNumEdit(this.activity).getText().toString())))
        break;
      i++;
    }
    // The selection follows the code only while shouldUpdateCountry allows it. The matched flag is
    // set on every match.
    if (RegisterActivity.isAutoSelectCountry(this.activity))
      RegisterActivity.applyCountry(this.activity, localCountryItem);
    RegisterActivity.setAutoSelectCountry(this.activity, true);
    // phone numbers of country code 86 are limited to 11 digits
    if ("86".equals(str1))
    {
      InputFilter[] arrayOfInputFilter2 = new InputFilter[1];
      arrayOfInputFilter2[0] = new InputFilter.LengthFilter(11);
      RegisterActivity.getPhoneNumEdit(this.activity).setFilters(arrayOfInputFilter2);
      return;
    }
    // setFilters replaces all filters on the phone field, so each match leaves exactly one limit:
    // 11 for 86, 20 for any other code.
    InputFilter[] arrayOfInputFilter1 = new InputFilter[1];
    arrayOfInputFilter1[0] = new InputFilter.LengthFilter(20);
    RegisterActivity.getPhoneNumEdit(this.activity).setFilters(arrayOfInputFilter1);
  }
}
