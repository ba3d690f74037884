/*
 * Opens the city selection screen from SelectActivity on click and waits for its result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.search.SelectActivity;
import com.huawei.dsm.messenger.ui.search.SelectCityActivity;

public class CitySelectClickListener implements android.view.View.OnClickListener {

	final SelectActivity activity;

	public CitySelectClickListener(SelectActivity activity)
	{
        super();
        this.activity = activity;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(SelectActivity.getAppContext(activity),SelectCityActivity.class);
		// Request code 2001 marks this as the city request; the career listener uses 2000.
		activity.startActivityForResult(intent, 2001);
	}
}
