/*
 * Main-thread handler of the friends-operate screen. It applies results posted by background tasks
 * and listeners to the screen's views through the activity's static accessors. Codes 9 and 10
 * switch between the loading image and the refresh button, and 7 rebuilds the topic list after
 * TrendsLoadTask. Codes 111, 222 and 333 drive the more-trends footer. Any other code, such as 8,
 * hits the default and changes nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendsTopicInfo;
import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Handle主要用于接收处理异步请求返回的消息
 */
public class OperateMessageHandler extends Handler {
    final FriendsOperateActivity activity;

    public OperateMessageHandler(FriendsOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean isGetmore;
        switch (msg.what) {
            default:
                return;

            case 9:
                FriendsOperateActivity.getLoadingImage(activity).setVisibility(View.VISIBLE);
                FriendsOperateActivity.getRefreshButton(activity).setVisibility(View.GONE);
                return;

            // Besides swapping the two views, this also tells the blog list that refreshing is
            // complete, when that list exists.
            case 10:
                FriendsOperateActivity.getLoadingImage(activity).setVisibility(View.GONE);
                FriendsOperateActivity.getRefreshButton(activity).setVisibility(View.VISIBLE);
                if (FriendsOperateActivity.getBlogList(activity) != null) {
                    FriendsOperateActivity.getBlogList(activity).onRefreshComplete();
                }
                return;

            // Asks the blog list, when present, to show its refresh view.
            case 14:
                if (FriendsOperateActivity.getBlogList(activity) != null) {
                    FriendsOperateActivity.getBlogList(activity).setRefreshViewVisible();
                }
                return;

            case 7:
                isGetmore = false;
                // A trailing "more" entry is shown while fewer topics are loaded than the current
                // page value, which TrendsLoadTask sets from the response count. For example, 20
                // items with a count of 45 advances the topic page and appends a FriendsTopicInfo
                // flagged mIsGetmore. With 45 items and a count of 45, nothing is appended.
                if (FriendsOperateActivity.getTopicItems(activity).size() < FriendsOperateActivity.getCurrentPage(activity)) {
                    isGetmore = true;
                }
                if (isGetmore) {
                    FriendsOperateActivity.nextTopicPage(activity);
                }
                // The adapter gets a fresh list, so the placeholder entry never enters the
                // activity's own topic list and is not duplicated on the next rebuild.
                List topicItems = new ArrayList();
                topicItems.addAll(FriendsOperateActivity.getTopicItems(activity));
                if (isGetmore) {
                    FriendsTopicInfo moreTopic = new FriendsTopicInfo();
                    moreTopic.mIsGetmore = true;
                    topicItems.add(moreTopic);
                }
                FriendsOperateActivity.getTopicAdapter(activity).setTopics(topicItems);
                return;


            // 111, 222 and 333 come from FriendTrendsLoadListener on start, finish and progress.
            case 111:
                FriendsOperateActivity.getMoreContainer(activity).setVisibility(View.VISIBLE);
                FriendsOperateActivity.getMoreTextView(activity).setVisibility(View.VISIBLE);
                return;

            case 222:
                FriendsOperateActivity.getMoreContainer(activity).setVisibility(View.GONE);
                FriendsOperateActivity.getMoreTextView(activity).setVisibility(View.GONE);
                return;

            // Re-enables the more button that FriendTrendsLoadMoreClickListener disabled, and scrolls to arg1
            // when it is positive.
            case 333:
                FriendsOperateActivity.getMoreTextView(activity).setText(DsmApp.getContext().getResources().getString(R.string.get_more_trends));
                FriendsOperateActivity.getMoreContainer(activity).setClickable(true);

                // Only positive positions are applied; 0 or a negative arg1 leaves the list's
                // scroll position unchanged.
                if (msg.arg1 > 0) {
                    FriendsOperateActivity.getBlogList(activity).setSelection(msg.arg1);
                }
                return;
        }
    }
}
