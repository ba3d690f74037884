package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.SelectActivity;

public class CancelClickListener2 implements android.view.View.OnClickListener {

	final SelectActivity activity;

	public CancelClickListener2(SelectActivity selectactivity)
	{
        super();
        activity = selectactivity;
	}

	/**
	 * Delegates entirely to SelectActivity.runSearch.
	 */
	public void onClick(View view)
	{
		SelectActivity.runSearch(activity);
	}
}
