/*
 * Reacts to a spinner selection by reading the chosen school's text. It then starts
 * SchoolQueryTask on a new thread, so the schoolmate lookup does not run on the UI thread.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

public class SchoolSelectedListener implements AdapterView.OnItemSelectedListener {

    public SchoolSelectedListener(SearchInterestChildActivity ac){
        mActivity = ac;
    }

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
        String selectedSchool = SearchInterestChildActivity.getSpinner(
        		mActivity)
                .getItemAtPosition(arg2).toString();
        new Thread(new SchoolQueryTask(this, selectedSchool)).start();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

    /**
     * SchoolQueryTask reads this as owner.mActivity.
     */
    final SearchInterestChildActivity mActivity;
}
