/*
 * Sends key or trackball selection changes to the same selectHead call a tap makes, so both ways
 * of choosing update the activity alike.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileSystemHeadActicity;

public class SystemHeadItemSelectedListener implements AdapterView.OnItemSelectedListener{

	final MyProfileSystemHeadActicity activity;

	public SystemHeadItemSelectedListener(MyProfileSystemHeadActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		MyProfileSystemHeadActicity.selectHead(activity, parent, view, position);
	}

	/**
	 * Makes no call, so the last selectHead choice stays as it was.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
