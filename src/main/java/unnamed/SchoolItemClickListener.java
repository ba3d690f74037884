/*
 * Turns a tapped school row into a search. It joins header and the row text with "-" and opens
 * SearchInterestChildActivity with that string under "request_key" and "DIFFERENCE" set to
 * "classmate". It then finishes the picker's activity.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {

	final SchoolPicker picker;
	
	SchoolItemClickListener(SchoolPicker picker) {
		this.picker = picker;
	}
    public void onItemClick(AdapterView _parent, View _view, int _position, long _id) {
		StringBuilder s = new StringBuilder();
		s.append(picker.header).append("-").append(picker.items.get(_position).toString());
		// 完整信息的拼接
		picker.intent = new Intent(picker.activity,SearchInterestChildActivity.class); 
    	picker.intent.putExtra("request_key", s.toString());
    	picker.intent.putExtra("DIFFERENCE", "classmate");
    	picker.activity.startActivity(picker.intent);
    	picker.activity.finish();
		Log.i("ClassmateChildDetail", s.toString());
	}
}
