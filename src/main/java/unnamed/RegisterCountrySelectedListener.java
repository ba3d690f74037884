/*
 * Spinner selection handler that copies the selected country's code into the country-code field.
 * It hides infoLayout for code "86" and shows it for any other code.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterCountrySelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final RegisterActivity activity;

  public RegisterCountrySelectedListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // position indexes the country list, so the spinner must list the same countries in the same
    // order.
    CountryItem country = (CountryItem)RegisterActivity.getCountries(this.activity).get(position);
    Log.e("RegisterActivity", "Select country index: " + position + "Country number: " + country.getCountryCode());
    // setText fires any text watchers attached to the code field.
    RegisterActivity.getCountryNumEdit(this.activity).setText(country.getCountryCode());
    // The string comparison is made on the constant, so a null code takes the other branch and
    // shows the layout.
    if ("86".equals(country.getCountryCode()))
    {
      this.activity.infoLayout.setVisibility(View.GONE);
      return;
    }
    this.activity.infoLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
