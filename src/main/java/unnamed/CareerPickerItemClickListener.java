/*
 * On a tap in the career list, puts the header and the tapped item into the intent's "career"
 * extra, sets RESULT_OK and finishes the picker's activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class CareerPickerItemClickListener implements AdapterView.OnItemClickListener {

	final CareerPicker picker;
	
	CareerPickerItemClickListener(CareerPicker picker) {
		this.picker = picker;
	}
    public void onItemClick(AdapterView _parent, View _view, int _position, long _id) {
		// For header "IT" and item "Engineer" the extra is "IT-Engineer".
		StringBuilder s = new StringBuilder();
		// 完整职业信息的拼接
		s.append(picker.header).append("-").append(picker.items.get(_position).toString());
		picker.intent.putExtra("career", s.toString());
		picker.activity.setResult(Activity.RESULT_OK, picker.intent);
		picker.activity.finish();
	}
	

}
