/*
 * Builds a titled list of career names for one level and sends taps to
 * CareerPickerItemClickListener. create stores each new picker in a static field and returns it.
 * buildView then inflates the shared select_career_info_detail layout, fills items from the string
 * array chosen by level, and binds them through TextListAdapter. Fields such as items, intent,
 * activity and header are package-private, so other classes in this package can read them,
 * including the listener that receives this picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.List;

public class CareerPicker {

	/**
	 * Holds only the most recent picker, because each create call replaces it.
	 */
	private static CareerPicker instance;
	private Context context;
	private View view;
	private TextView titleView;
	private TextView contentView;
	private ListView listView;
	private int level;
	List items;
	
	Activity activity;
	Intent intent;
	String header;
	
	private CareerPicker(Context context,String title,Intent intent,Activity activity, int level){
		this.context = context;
		this.header = title;
		this.intent = intent;
		this.activity = activity;
		this.level = level;
	}
	
	public static CareerPicker create(Context context, String title,Intent intent,Activity activity, int level){
		instance = new CareerPicker(context,title,intent,activity, level);
		return instance;
	}
	
	public View buildView() {
		view = LayoutInflater.from(context).inflate(R.layout.select_career_info_detail,
				null);
		titleView = (TextView) view.findViewById(R.id.select_career_detail_title1);
		contentView = (TextView) view.findViewById(R.id.select_career_detail_title2);
		listView = (ListView) view.findViewById(R.id.select_career_detail_list);
		titleView.setText(header);
		contentView.setText(R.string.select_career_detail);
		// Must run before the adapter is made, because it replaces items with a fresh list.
		loadItems(level);
		TextListAdapter adapter = new TextListAdapter(context,items);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CareerPickerItemClickListener(this));
		return view;
	}

	
	/**
	 * Levels 0 to 5 map to arrays career0 to career5; for example, level 3 copies career3 in
	 * order. Any other level returns an empty list.
	 */
	protected List loadItems(int level) {
		items = new ArrayList();
		switch(level)
		{
		case 0:
			String[] career0 = context.getResources().getStringArray(R.array.career0);
			for (String r : career0) {
				items.add(r);
			}
			break;
		case 1:
			String[] career1 = context.getResources().getStringArray(R.array.career1);
			for (String r : career1) {
				items.add(r);
			}
			break;
		case 2:
			String[] career2 = context.getResources().getStringArray(R.array.career2);
			for (String r : career2) {
				items.add(r);
			}
			break;
		case 3:
			String[] career3 = context.getResources().getStringArray(R.array.career3);
			for (String r : career3) {
				items.add(r);
			}
			break;
		case 4:
			String[] career4 = context.getResources().getStringArray(R.array.career4);
			for (String r : career4) {
				items.add(r);
			}
			break;
		case 5:
			String[] career5 = context.getResources().getStringArray(R.array.career5);
			for (String r : career5) {
				items.add(r);
			}
			break;
		default:
			break;
		}
		return items;
	}
}
