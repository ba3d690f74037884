package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SelectCareerActivity;

public class CareerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SelectCareerActivity activity;

	public CareerItemClickListener(SelectCareerActivity selectcareeractivity)
	{
        super();
        activity = selectcareeractivity;
	}

	/**
	 * Drills down from the top career list. Old views are removed before the sub-picker for the
	 * clicked career and its index is added, so only one picker is visible.
	 */
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
        SelectCareerActivity.setAtTopLevel(activity, false);
        SelectCareerActivity.getCareerLayout(activity).removeAllViews();
        String s = ((String) SelectCareerActivity.getCareers(activity).get(i)).toString();
        View view1= CareerPicker.create(SelectCareerActivity.getAppContext(activity), s, SelectCareerActivity.getLaunchIntent(activity), activity, i).buildView();
        SelectCareerActivity.getCareerLayout(activity).addView(view1);
	}
}
