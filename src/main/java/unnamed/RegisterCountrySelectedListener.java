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

  public RegisterCountrySelectedListener(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // paramInt indexes the country list, so the spinner must list the same countries in the same
    // order.
    CountryItem localCountryItem = (CountryItem)RegisterActivity.getCountries(this.activity).get(paramInt);
    Log.e("RegisterActivity", "Select country index: " + paramInt + "Country number: " + localCountryItem.getCountryCode());
    RegisterActivity.getCountryNumEdit(this.activity).setText(localCountryItem.getCountryCode());
    // infoLayout is GONE (8) for code 86 and VISIBLE (0) for every other code.
    if ("86".equals(localCountryItem.getCountryCode()))
    {
      this.activity.infoLayout.setVisibility(8);
      return;
    }
    this.activity.infoLayout.setVisibility(0);
  }

  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
