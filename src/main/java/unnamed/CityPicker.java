/*
 * Shows the cities of one province or state, chosen by position and country, under a title taken
 * from the last segment of the header. The constructor also writes country into
 * SelectCityActivity.mCountry, so creating a picker changes that shared static value. buildView
 * inflates the same detail layout as the other pickers, loads the matching string array and
 * attaches CityPickerItemClickListener with this picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SelectCityActivity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

	private static CityPicker instance;
	private Context context;
	private View view;
	private TextView titleView;
	private TextView subtitleView;
	private ListView listView;
	List items;

	Activity activity;
	Intent intent;
	String header;
	private int position;
	private int country;
	
	private CityPicker(Context context, String title, Intent intent, Activity activity, int position, int country){
		this.context = context;
		this.header = title;
		this.intent = intent;
		this.activity = activity;
		this.position = position;
		this.country = country;
		SelectCityActivity.mCountry = country;
	}
	
	public static CityPicker create(Context context, String title, Intent intent, Activity activity, int position, int country){
		instance = new CityPicker(context, title, intent, activity, position, country);
		return instance;
	}

	protected View buildView() {
		view = LayoutInflater.from(context).inflate(R.layout.select_career_info_detail, null);
		titleView = (TextView) view.findViewById(R.id.select_career_detail_title1);
		subtitleView = (TextView) view.findViewById(R.id.select_career_detail_title2);
		listView = (ListView) view.findViewById(R.id.select_career_detail_list);
		// Keeps only the text after the last "-", so "China-Guangdong" shows "Guangdong". A header
		// with no "-" gives index -1 + 1 = 0 and shows in full.
		titleView.setText(header.substring(header.lastIndexOf("-")+1));
		subtitleView.setText(R.string.search_select_city);
		loadCities(position);
		TextListAdapter adapter = new TextListAdapter(context, items);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityPickerItemClickListener(this));
		return view;
	}
	
	/**
	 * The array is looked up by name at run time: country 0 with position 5 reads array city5, and
	 * country 1 reads state5. Precondition: country is 0 or 1 and the named array exists.
	 * getIdentifier returns 0 for an unknown name, and getStringArray then throws
	 * Resources.NotFoundException.
	 */
	protected List loadCities(int position) {
		int id = 0;
		items = new ArrayList();
		Resources resources = context.getResources();
		String[] cityArray = null;
		
		if (country == 0)
		{
			String name = "city"+position;
			id = resources.getIdentifier(name, "array", context.getPackageName());
			cityArray = resources.getStringArray(id);		
		}
		else if (1 == country)
		{
			String name = "state"+position;
			id = resources.getIdentifier(name, "array", context.getPackageName());
			cityArray = resources.getStringArray(id);	
		}
		
		for (String r : cityArray) {
			items.add(r);
		}
		return items;
	}
}
