/*
 * Returns the tapped city to the activity that opened the picker: the picker's header and the
 * tapped item are joined with a dash, put in its intent as the "city" extra, and the picker closes
 * with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class CityPickerItemClickListener implements AdapterView.OnItemClickListener {

	final CityPicker picker;
	
	CityPickerItemClickListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onItemClick(AdapterView _parent, View _view, int _position, long _id) {
		StringBuilder s = new StringBuilder();
		// With header "A" and item "B" at the tapped position, the result is "A-B"; the item's
		// toString gives its text.
		s.append(picker.header).append("-").append(picker.items.get(_position).toString());
		picker.intent.putExtra("city", s.toString());
		// The result is set before finish so the calling activity receives the intent in
		// onActivityResult.
		picker.activity.setResult(Activity.RESULT_OK, picker.intent);
		picker.activity.finish();
	}
}
