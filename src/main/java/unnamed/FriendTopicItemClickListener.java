/*
 * Handles taps on the friend topic list. A row inside the loaded topics opens the topic details
 * screen with that topic's text in the "topic" extra. The row just past the last topic loads more
 * topics.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.logic.model.FriendsTopicInfo;
import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;
import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

public class FriendTopicItemClickListener implements AdapterView.OnItemClickListener {
    final FriendsOperateActivity activity;

    public FriendTopicItemClickListener(FriendsOperateActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no topic list loaded, a tap does nothing.
        if (FriendsOperateActivity.getTopicItems(activity) != null) {
            if (position >= 0 && position < FriendsOperateActivity.getTopicItems(activity).size()) {
                String topicText = ((FriendsTopicInfo) FriendsOperateActivity.getTopicItems(activity).get(position)).topictext;
                Intent intent = new Intent(FriendsOperateActivity.getActivityContext(activity), TopicDetailsActivity.class);
                intent.putExtra("topic", topicText);
                this.activity.startActivity(intent);
            } else if (position == FriendsOperateActivity.getTopicItems(activity).size()) {
                FriendsOperateActivity.callLoadTopics(activity);
            }
        }
    }
}
