/*
 * Reacts to a spinner selection by taking the selected item's text. It then runs EstateQueryTask
 * on a new thread, so the estate lookup does not block the UI thread.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

public class EstateSelectedListener implements AdapterView.OnItemSelectedListener {

    public EstateSelectedListener(SearchInterestChildActivity ac){
        mActivity = ac;
    }

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		String selectedEstate = SearchInterestChildActivity.getSpinner(
			mActivity).getItemAtPosition(arg2).toString();
		new Thread(new EstateQueryTask(this, selectedEstate)).start();                    
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
    /**
     * EstateQueryTask reads this as owner.mActivity.
     */
    final SearchInterestChildActivity mActivity;
}
