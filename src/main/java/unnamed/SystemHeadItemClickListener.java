/*
 * Sends a tapped grid item's parent, view and position to selectHead. This is the same call the
 * selection listener makes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileSystemHeadActicity;

public class SystemHeadItemClickListener implements AdapterView.OnItemClickListener{

	final MyProfileSystemHeadActicity activity;

	public SystemHeadItemClickListener(MyProfileSystemHeadActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MyProfileSystemHeadActicity.selectHead(activity, parent, view, position);
	}

}
