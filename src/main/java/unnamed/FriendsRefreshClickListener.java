/*
 * Refresh button: clears the cached entries for the selected relation, then shows the current tab
 * again so its data is not taken from the cache.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

public class FriendsRefreshClickListener implements View.OnClickListener {
    final FriendsOperateActivity activity;

    public FriendsRefreshClickListener(FriendsOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both maps are keyed by the selected relation as an Integer, so it is removed from each
        // map before the tab switch.
        FriendsOperateActivity.getRelationMapFirst(activity).remove(Integer.valueOf(FriendsOperateActivity.getSelectedRelation(activity)));
        FriendsOperateActivity.getRelationMapSecond(activity).remove(Integer.valueOf(FriendsOperateActivity.getSelectedRelation(activity)));
        FriendsOperateActivity.callSwitchTab(activity, FriendsOperateActivity.getCurrentTab(activity));
    }
}
