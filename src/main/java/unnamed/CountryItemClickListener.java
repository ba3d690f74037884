/*
 * Handles a tap on a country row. It looks up the tapped entry in the activity's country list and
 * puts that entry's name, chosen by the device language, into the search text. It then returns the
 * country code and that name to the caller with result code 1 and closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.ui.login.SelectCountryActivity;

import java.util.Locale;

public class CountryItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCountryActivity activity;

	public CountryItemClickListener(SelectCountryActivity selectCountryActivity) {
		activity = selectCountryActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pos = position;
		// The adapter position indexes the activity's country list directly, so the list must be
		// in the same order as the rows shown.
		CountryItem item = (CountryItem) SelectCountryActivity.getCountries(this.activity).get(pos);
		Resources resource = DsmApp.getContext().getResources();
		Configuration config = resource.getConfiguration();
		Locale locale = config.locale;
		String language = locale.getLanguage();
		Intent intent = new Intent();
		intent.putExtra("CountryCode", item.getCountryCode());
		// Locale.CHINESE.toString() is "zh", so only a device language of exactly "zh" takes the
		// Chinese name; in that case no "ChName" extra is added.
		if (Locale.CHINESE.toString().equals(language))
			SelectCountryActivity.setSearchText(activity, item.getChName());
		else {
			SelectCountryActivity.setSearchText(activity, item.getEnName());
			intent.putExtra("ChName", item.getEnName());
		}
		// This reads the search text back after it was set above, so "CountryName" carries
		// whichever name was just chosen.
		intent.putExtra("CountryName", SelectCountryActivity.getSearchText(activity));
		activity.setResult(1, intent);
		activity.finish();
	}
}
