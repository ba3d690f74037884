/*
 * Click handler for the load-more row of the friend trends list. While the row is visible, a tap
 * asks the blog adapter for more items and shows the loading text.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

/**
 * 加载更多事件
 */
public class FriendTrendsLoadMoreClickListener implements View.OnClickListener {
    final FriendsOperateActivity activity;

    public FriendTrendsLoadMoreClickListener(FriendsOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FriendsOperateActivity.getMoreContainer(activity).getVisibility() == View.VISIBLE) {
            if (FriendsOperateActivity.getBlogAdapter(activity) != null) {
                FriendsOperateActivity.getBlogAdapter(activity).loadMore();
            }
            FriendsOperateActivity.getMoreTextView(activity).setText(DsmApp.getContext().getResources().getString(R.string.loading_more_trends));
            // Blocks further taps while this load runs; this listener never makes the row
            // clickable again.
            FriendsOperateActivity.getMoreContainer(activity).setClickable(false);
        }
    }
}
