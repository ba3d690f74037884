/*
 * Applies results from the background search tasks to SearchInterestChildActivity's list, spinner,
 * progress and footer views. Codes 0, 1 and 2 carry coworker, neighbour and schoolmate lists from
 * the company, estate and school query tasks. Code 3 carries a page of nearby people, and 4
 * rebuilds the spinner from getRecords. Codes 5 and 6 report failure, 9 and 10 show and hide the
 * progress view, and 11 reports missing GPS. Each result case posts 10, so progress hides after
 * the result is handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：人脉搜索子界面消息监听
 */
public class InterestSearchHandler extends Handler {
    
	
	public  InterestSearchHandler(SearchInterestChildActivity ac) {
		mActivity = ac;
	}
	
	public void handleMessage(Message message) {
        Toast toast;
        // Any code not listed is ignored, and every message.obj cast assumes a List of FriendInfo.
        switch (message.what) {
        // Neighbour results use RecommendListAdapter, while coworker and schoolmate results use
        // FriendListAdapter.
        case 1:                    
            SearchInterestChildActivity.getHandler(
            		mActivity).sendEmptyMessage(10);    
            List<FriendInfo> neighbours = (List<FriendInfo>) message.obj;
            // An empty result still sets an empty adapter, so rows from an earlier search are
            // cleared before the no-result toast.
            if (neighbours.size() == 0) {
            	RecommendListAdapter rlAdapter = new RecommendListAdapter(mActivity,
                        new ArrayList<FriendInfo>());
            	SearchInterestChildActivity.getListView(
            			mActivity).setAdapter(rlAdapter);
                toast = Toast.makeText(mActivity,
                        R.string.search_no_resource, Toast.LENGTH_SHORT);
                toast.show();
            } else {                        
                RecommendListAdapter rlAdapter = new RecommendListAdapter(mActivity, neighbours);
                SearchInterestChildActivity.getListView(
                		mActivity).setAdapter(rlAdapter);                            
            }
            break;
        case 0:
            SearchInterestChildActivity.getHandler(
                			mActivity).sendEmptyMessage(10);
            List<FriendInfo> coworkers = (List<FriendInfo>) message
            .obj;
        // Like case 1, an empty list replaces the old rows with an empty FriendListAdapter and
        // shows the no-result toast.
        if (coworkers.size() == 0) {
        	FriendListAdapter flAdapter = new FriendListAdapter(
            		mActivity, new ArrayList<FriendInfo>());
            SearchInterestChildActivity.getListView(
            		mActivity).setAdapter(flAdapter);
            toast = Toast.makeText(mActivity,
                    R.string.search_no_resource,
                    Toast.LENGTH_SHORT);
            toast.show();
        } else {                        
        	FriendListAdapter flAdapter = new FriendListAdapter(
            		mActivity, coworkers);
            SearchInterestChildActivity.getListView(
            		mActivity).setAdapter(flAdapter);                            
        }
            break;
        case 2:
            SearchInterestChildActivity.getHandler(
                			mActivity).sendEmptyMessage(10);
            List<FriendInfo> schoolmates = (List<FriendInfo>) message
            .obj;
        // This follows the same empty and non-empty handling as coworkers, fed by SchoolQueryTask.
        if (schoolmates.size() == 0) {
        	FriendListAdapter flAdapter = new FriendListAdapter(
            		mActivity, new ArrayList<FriendInfo>());
            SearchInterestChildActivity.getListView(
            		mActivity).setAdapter(flAdapter);
            toast = Toast.makeText(mActivity,
                    R.string.search_no_resource,
                    Toast.LENGTH_SHORT);
            toast.show();
        } else {                        
        	FriendListAdapter flAdapter = new FriendListAdapter(
            		mActivity, schoolmates);
            SearchInterestChildActivity.getListView(
            		mActivity).setAdapter(flAdapter);                            
        }
            break;
        case 3:
        	
        	SearchInterestChildActivity.getHandler(
                    	mActivity).sendEmptyMessage(10);
        	// The footer progress is hidden for every page, whatever its size.
        	SearchInterestChildActivity.getFooterProgress(
        			mActivity).onWindowVisibilityChanged(View.GONE);
        	SearchInterestChildActivity.getFooterProgress(
        			mActivity).setVisibility(View.GONE);
                List<FriendInfo> friends = (List<FriendInfo>) message.obj;
                // A page shorter than 25, the length=25 the nearby request asks for, is treated as
                // the last one, so load-more is hidden. For example, 25 items keep the footer and
                // 24 hide it.
                if (friends.size() < 25) {
                	SearchInterestChildActivity.getFooterLayout(
                			mActivity).setVisibility(View.GONE);
                }
                // Page 0 replaces the stored items and builds a new NearbyListAdapter over them.
                // Later pages, counted up by GetRoundFriendsClickListener, are appended to that
                // stored list and the adapter is notified, so earlier rows stay.
                if (SearchInterestChildActivity.getPageIndex(
                		mActivity) == 0) {
                	SearchInterestChildActivity.setItems(
                			mActivity, friends);
                	SearchInterestChildActivity.setItemAdapter(
                            mActivity, new NearbyListAdapter(mActivity, SearchInterestChildActivity.getItems(
                            		mActivity)));
                	SearchInterestChildActivity.getListView(
                    		mActivity).setAdapter(SearchInterestChildActivity.getItemAdapter(
                    				mActivity));                    
                } else {
                	SearchInterestChildActivity.getItems(mActivity).addAll(friends);
                	SearchInterestChildActivity.getItemAdapter(
                    		mActivity).notifyDataSetChanged();
                }
            break;
        case 4:
        	// getRecords is read when this message is handled, so the records must be filled
        	// before code 4 is posted.
        	SearchInterestChildActivity.setArrayAdapter(mActivity, new ArrayAdapter<String>(
        			mActivity, android.R.layout.simple_spinner_item, SearchInterestChildActivity
            .getRecords(mActivity))); 
        	SearchInterestChildActivity.getArrayAdapter (mActivity)
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SearchInterestChildActivity.getSpinner(
            		mActivity).setAdapter (SearchInterestChildActivity
                    .getArrayAdapter(mActivity));
            break;
        case 9:
        	// Code 9 only calls onWindowVisibilityChanged and does not call setVisibility, unlike
        	// 10, which does both.
        	SearchInterestChildActivity.getProgressView(mActivity).onWindowVisibilityChanged(View.VISIBLE);
            break;
        case 10:
        	SearchInterestChildActivity.getProgressView(mActivity).onWindowVisibilityChanged(View.GONE);
        	SearchInterestChildActivity.getProgressView(mActivity).setVisibility(View.GONE);
            break;
        case 11:                   
            // This uses the application context, not the activity, for the toast.
            toast = Toast.makeText(mActivity.getApplicationContext(),
            		R.string.gps_unavilable, Toast.LENGTH_SHORT);
            toast.show();
            break;
        case 5:
        	SearchInterestChildActivity.getHandler(mActivity).sendEmptyMessage(10);
        	// Case 5 has no break, so after showing an empty list it also runs case 6: hiding
        	// progress and footer and showing the failure toast.
        	FriendListAdapter flAdapter = new FriendListAdapter(
            		mActivity, new ArrayList<FriendInfo>());
            SearchInterestChildActivity.getListView(
            		mActivity).setAdapter(flAdapter);
        case 6:
        	SearchInterestChildActivity.getProgressView(mActivity).onWindowVisibilityChanged(View.GONE);
        	SearchInterestChildActivity.getProgressView(mActivity).setVisibility(View.GONE);
        	// Hiding the footer here means load-more is gone after any failure.
        	SearchInterestChildActivity.getFooterLayout(
        			mActivity).setVisibility(View.GONE);
        	SearchInterestChildActivity.getFooterProgress(
        			mActivity).onWindowVisibilityChanged(View.GONE);
        	SearchInterestChildActivity.getFooterProgress(
        			mActivity).setVisibility(View.GONE);
            toast = Toast.makeText(mActivity,
            		R.string.search_relationship_failed, Toast.LENGTH_SHORT);
            toast.show();
            break;                        
        }        
    }
	
	private SearchInterestChildActivity mActivity;
	
}
