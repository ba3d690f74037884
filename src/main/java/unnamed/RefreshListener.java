/*
 * Bridges blog-list pull events to the friends-operate screen. A refresh calls refeashBlogList. A
 * get-more request performs a click on the more container, so it follows the same path as tapping
 * it.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

public class RefreshListener implements PullListener {
    final FriendsOperateActivity activity;

    public RefreshListener(FriendsOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refeashBlogList();
    }

    @Override
    public void onGetMore() {
        FriendsOperateActivity.getMoreContainer(activity).performClick();
    }
}
