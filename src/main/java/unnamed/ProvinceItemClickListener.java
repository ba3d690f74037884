/*
 * Handles a tap on a province or state row. For country 0, rows whose id is below 4 end the
 * selection at once: "header-item" goes into the intent under "city", the activity returns
 * RESULT_OK and then finishes. The other rows, and every row for country 1, replace the picker's
 * container contents with a CityPicker built from that same joined header and the tapped position.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SelectCityActivity;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	final ProvincePicker picker;
	
	ProvinceItemClickListener(ProvincePicker provincepicker) {
		picker = provincepicker;
	}

	@Override
	public void onItemClick(AdapterView _parent, View _view, int _position,
			long _id) {
		SelectCityActivity.setIsFirstIn(3);
		if (picker.country == 0)
		{
			// the first four entries are chosen directly, without a city list
			if (_id < 4) 
			{
				StringBuilder s = new StringBuilder();
				s.append(picker.header).append("-").append(picker.items.get(_position).toString());
				picker.intent.putExtra("city", s.toString());
				picker.activity.setResult(Activity.RESULT_OK, picker.intent);
				picker.activity.finish();
			}
			else
			{
				// container is set only in ProvincePicker.buildView, so the view must be built
				// before any tap. For example, header "China" and row 5 "Guangdong" give a
				// CityPicker with header "China-Guangdong" that loads city5.
				picker.container.removeAllViews();
				StringBuilder s = new StringBuilder();
				s.append(picker.header).append("-").append(picker.items.get(_position).toString());
				View cityview = CityPicker.create(picker.context, s.toString(), picker.intent, picker.activity, _position, picker.country).buildView();
				picker.container.addView(cityview);
			}
		}
		else if (1 == picker.country)
		{
			picker.container.removeAllViews();
			StringBuilder s = new StringBuilder();
			s.append(picker.header).append("-").append(picker.items.get(_position).toString());
			View cityview = CityPicker.create(picker.context, s.toString(), picker.intent, picker.activity, _position, picker.country).buildView();
			picker.container.addView(cityview);
		}
	
	}

}
