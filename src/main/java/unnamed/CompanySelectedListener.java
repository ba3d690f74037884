/*
 * Reacts to a spinner selection by reading the chosen item's text from the activity's spinner. It
 * then starts CompanyQueryTask on a new thread, so the network request does not run on the UI
 * thread.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

/**
 * 人脉子搜索界面监听
 */
public class CompanySelectedListener implements AdapterView.OnItemSelectedListener {

    public CompanySelectedListener(SearchInterestChildActivity ac)
    {
        activity = ac;
    }

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
    	String selectedCompany = SearchInterestChildActivity.getSpinner(
    			activity)
                .getItemAtPosition(arg2).toString();
        new Thread(new CompanyQueryTask(this, selectedCompany)).start();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
    /**
     * CompanyQueryTask reads this as owner.activity to reach the handler.
     */
    final SearchInterestChildActivity activity;
}
