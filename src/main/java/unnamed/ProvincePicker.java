/*
 * Shows the province list for country 0, or the state list for any other value, as the first step
 * of the place selection. create keeps the latest picker in a static field. buildView inflates the
 * detail layout, keeps its inner LinearLayout as container and attaches ProvinceItemClickListener
 * with this picker. That listener reads context, items, intent, activity, header, container and
 * country directly, and swaps container's children for a CityPicker view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SelectCityActivity;

import java.util.ArrayList;
import java.util.List;

public class ProvincePicker {
	private static ProvincePicker instance;
	Context context;
	private View view;
	private TextView titleView;
	private TextView subtitleView;
	private ListView listView;
	List items;

	Activity activity;
	Intent intent;
	String header;
	LinearLayout container;
	int country;
	
	private ProvincePicker(Context ctxt, String title, Intent intent, Activity act, int choice){
		context = ctxt;
		header = title;
		this.intent = intent;
		this.activity = act;
		this.country = choice;	
		// This is the same static value that CityPicker writes; both pickers set it from their
		// country.
		SelectCityActivity.mCountry = country;
	}

	public static ProvincePicker create(Context context, String title, Intent intent, Activity act, int choice){
		instance = new ProvincePicker(context, title, intent, act, choice);
		return instance;
	}

	/**
	 * Rebuilds items on each call. Choice 0 copies the province array, and every other value
	 * copies the state array.
	 */
	private List loadProvinces(int choice){
		items = new ArrayList();
		if (choice == 0)
		{
			String[] pcArray = context.getResources().getStringArray(R.array.province);
			for (String r:pcArray)
				items.add(r);	
		}
		else
		{
			String[] scArray = context.getResources().getStringArray(R.array.state);
			for (String r:scArray)
				items.add(r);	
		}
		return items;
	}

	public View buildView() {
		view = LayoutInflater.from(context).inflate(R.layout.select_career_info_detail,
				null);
		titleView = (TextView) view.findViewById(R.id.select_career_detail_title1);
		subtitleView = (TextView) view.findViewById(R.id.select_career_detail_title2);
		listView =(ListView) view.findViewById(R.id.select_career_detail_list);
		container = (LinearLayout) view.findViewById(R.id.select_career_detail_layout);
		titleView.setText(header);
		subtitleView.setText(R.string.search_select_province);
		// Runs before TextListAdapter is built, so the adapter receives the freshly loaded list.
		loadProvinces(country);
		TextListAdapter adapter = new TextListAdapter(context,items);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));
		return view;
	}
}
