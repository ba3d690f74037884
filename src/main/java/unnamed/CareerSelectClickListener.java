/*
 * Opens the career selection screen from SelectActivity when its view is clicked, and asks for a
 * result back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.search.SelectActivity;
import com.huawei.dsm.messenger.ui.search.SelectCareerActivity;

public class CareerSelectClickListener implements android.view.View.OnClickListener {

	final SelectActivity activity;

	public CareerSelectClickListener(SelectActivity activity)
	{
        super();
        this.activity = activity;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(SelectActivity.getAppContext(activity),SelectCareerActivity.class);
		// Request code 2000 tells this career request apart from the city request, which uses
		// 2001.
		activity.startActivityForResult(intent, 2000);
	}
}
