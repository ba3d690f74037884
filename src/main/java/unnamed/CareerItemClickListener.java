/*
 * Handles a tap on a career list row by swapping the activity's career layout from the top-level
 * list to a picker view built for the chosen career, using static accessors on
 * SelectCareerActivity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SelectCareerActivity;

public class CareerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SelectCareerActivity activity;

	public CareerItemClickListener(SelectCareerActivity activity)
	{
        super();
        this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
        // Marks the activity as no longer at the top level before its layout is replaced.
        SelectCareerActivity.setAtTopLevel(activity, false);
        SelectCareerActivity.getCareerLayout(activity).removeAllViews();
        String career = ((String) SelectCareerActivity.getCareers(activity).get(i)).toString();
        View pickerView= CareerPicker.create(SelectCareerActivity.getAppContext(activity), career, SelectCareerActivity.getLaunchIntent(activity), activity, i).buildView();
        SelectCareerActivity.getCareerLayout(activity).addView(pickerView);
	}
}
