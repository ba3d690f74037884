package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.TopicInfo;
import com.huawei.dsm.messenger.ui.trends.TopicActivity;

import java.util.List;

/**
 * Receives HotTopicLoader results on the thread that created this handler.
 */
public class TopicPickerHandler extends Handler {
    final TopicActivity activity;

    public TopicPickerHandler(TopicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A null or empty list in obj leaves both lists untouched.
            case 3:
                List<TopicInfo> list = (List<TopicInfo>) msg.obj;
                if (list != null && !list.isEmpty()) {
                    // The search source is replaced on each successful fetch, not merged.
                    TopicActivity.getSearchSource(activity).clear();
                    for (TopicInfo topic : list) {
                        TopicItem item = new TopicItem();
                        item.setTopic(topic.topicname);
                        item.setCount(Integer.valueOf(topic.topicnum));
                        item.setStored(false);
                        item.setHistory(false);
                        TopicActivity.getSearchSource(activity).add(item);
                    }
                    activity.removeExisting(TopicActivity.getTopicList(activity), TopicActivity.getSearchSource(activity));
                    // The loaded flag takes the result of addAll, so it is true only when at least
                    // one hot topic was appended.
                    TopicActivity.setLoaded(activity, TopicActivity.getTopicList(activity).addAll(TopicActivity.getSearchSource(activity)));
                    TopicActivity.getTopicAdapter(activity).setTopics(TopicActivity.getTopicList(activity));
                    TopicActivity.getTopicAdapter(activity).notifyDataSetChanged();
                }
                break;
            // Sent when the request returned nothing; only a toast is shown.
            case 4:
                Toast.makeText(
                        activity, activity.getString(R.string.get_hot_topics_failed),
                        Toast.LENGTH_SHORT).show();
                break;
        }
        super.handleMessage(msg);
    }
}
