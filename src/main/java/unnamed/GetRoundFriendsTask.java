/*
 * Fetches one page of nearby people off the UI thread by calling fetchPageFor with the activity's
 * current page index.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

class GetRoundFriendsTask implements Runnable {
	GetRoundFriendsClickListener owner;
	
	GetRoundFriendsTask(GetRoundFriendsClickListener a){
		owner = a;
	}
	
	public void run() {                
		// The index is read when run executes, not when the task is built.
		SearchInterestChildActivity.fetchPageFor(owner.mActivity,
				SearchInterestChildActivity.getPageIndex(owner.mActivity));
	}

}
