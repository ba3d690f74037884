/*
 * Shows a school list chosen by level, titled with header, and sends taps to
 * SchoolItemClickListener. Unlike the other pickers, its constructor is public, so a picker can be
 * made without create updating the static instance. buildView inflates the shared detail layout
 * and binds items through TextListAdapter, keeping the list's default divider.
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

import java.util.Arrays;
import java.util.List;

public class SchoolPicker {
	
	private static SchoolPicker instance;
	private Context context;
	private View view;
	private TextView titleView;
	private TextView subtitleView;
	private ListView listView;

	private int level;
	List items;

	Activity activity;
	Intent intent;
	String header;
	
	public SchoolPicker(Context _context,String title,Intent _intent,Activity _activity, int _level){
		this.context = _context;
		this.header = title;
		this.intent = _intent;
		this.activity = _activity;
		this.level = _level;
	}
	public static SchoolPicker create(Context pcontext, String ptitle, Intent pintent,Activity pactivity, int plevel){
		instance = new SchoolPicker(pcontext, ptitle, pintent, pactivity,plevel);
		return instance;
	}
	/**
	 * Levels 0 and 2 read school_china_array, and levels 1, 3 and 4 read school_usa_array.
	 * Arrays.asList returns a fixed-size list backed by the array, so adding or removing items
	 * throws UnsupportedOperationException. Any other level leaves items as it was, which is null
	 * on a fresh picker.
	 */
	private List loadSchools(int level){
		switch(level){
		case 0:
			items = Arrays.asList(context.getResources().getStringArray(R.array.school_china_array));
			break;
		case 1:
			items = Arrays.asList(context.getResources().getStringArray(R.array.school_usa_array));
			break;
		case 2:
			items = Arrays.asList(context.getResources().getStringArray(R.array.school_china_array));
			break;
		case 3:
			items = Arrays.asList(context.getResources().getStringArray(R.array.school_usa_array));
			break;
		case 4:
			items = Arrays.asList(context.getResources().getStringArray(R.array.school_usa_array));
			break;
		default:
			break;
		}
		return items;
	}
	public View buildView(){
		view = LayoutInflater.from(context).inflate(R.layout.select_career_info_detail, null);
		titleView = (TextView) view.findViewById(R.id.select_career_detail_title1);
		subtitleView = (TextView) view.findViewById(R.id.select_career_detail_title2);
		listView = (ListView) view.findViewById(R.id.select_career_detail_list);
		titleView.setText(header);
		subtitleView.setText(R.string.search_select_school);
		loadSchools(level);
		TextListAdapter adapter = new TextListAdapter(context,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SchoolItemClickListener(this));
		return view;
	}
}
