/*
 * Handles a tap on the load-more control for nearby people. It advances the activity's page index,
 * then starts a thread named GetRoundFiendsThread running GetRoundFriendsTask to fetch that page.
 * It also shows the footer progress and the main progress view on the UI thread.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

/**
 * 附近的人加载下一页监听
 */
public class GetRoundFriendsClickListener implements View.OnClickListener {

    public GetRoundFriendsClickListener(SearchInterestChildActivity ac) {
    	mActivity = ac;
    }

    public void onClick(View view) {
    	// This must come before the thread starts, because the task reads the page index when it
    	// runs.
    	SearchInterestChildActivity.nextPageIndex(mActivity);

        Thread myThread = new Thread(new GetRoundFriendsTask(this));
        myThread.setName("GetRoundFiendsThread");
        myThread.start();           
        SearchInterestChildActivity.getFooterProgress(mActivity).onWindowVisibilityChanged(View.VISIBLE);
        SearchInterestChildActivity.getFooterProgress(mActivity).setVisibility(View.VISIBLE);
        SearchInterestChildActivity.getProgressView(mActivity).onWindowVisibilityChanged(View.VISIBLE);
        SearchInterestChildActivity.getProgressView(mActivity).setVisibility(View.VISIBLE);
    }
    
    /**
     * GetRoundFriendsTask reads this as owner.mActivity.
     */
    final SearchInterestChildActivity mActivity;
}
