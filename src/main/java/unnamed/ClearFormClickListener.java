/*
 * Turns a view click into a form reset of the SelectActivity given at construction, which is
 * handed to that activity's static helper on each click.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.SelectActivity;

public class ClearFormClickListener implements android.view.View.OnClickListener {

	final SelectActivity activity;

	public ClearFormClickListener(SelectActivity activity)
	{
        super();
        this.activity = activity;
	}

	/**
	 * Delegates entirely to SelectActivity.resetForm.
	 */
	public void onClick(View view)
	{
		SelectActivity.resetForm(activity);
	}
}
