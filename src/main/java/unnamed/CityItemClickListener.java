/*
 * Handles a tap on a city list row by recording the chosen city on SelectCityActivity, clearing
 * the container and showing a province picker built for that city in its place.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SelectCityActivity;

public class CityItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SelectCityActivity activity;

	public CityItemClickListener(SelectCityActivity activity)
	{
        super();
        this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
        SelectCityActivity.setIsFirstIn(2);
        SelectCityActivity.getContainer(activity).removeAllViews();
        // The city is stored first because the picker below reads it back through getSelectedCity.
        SelectCityActivity.setSelectedCity(activity, ((String) SelectCityActivity.getCities(activity).get(i)).toString());
        View pickerView= ProvincePicker.create(SelectCityActivity.getAppContext(activity), SelectCityActivity.getSelectedCity(activity), SelectCityActivity.getLaunchIntent(activity), activity ,i).buildView();
        SelectCityActivity.getContainer(activity).addView(pickerView);
	}
}
