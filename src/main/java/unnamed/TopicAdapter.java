/*
 * Feeds topic entries to a list view, inflating a row for each new view and caching its parts in a
 * HotTopicViewHolder tag. Each row holds both a topic layout and a get-more layout. Only one of
 * them is shown, depending on the entry's mIsGetmore flag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendsTopicInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter {
    /**
     * Never null: it starts empty and setTopics ignores null.
     */
    private List topics = new ArrayList();

    private View createView() {
        LayoutInflater factory = LayoutInflater.from(DsmApp.getContext());

        View view = factory.inflate(R.layout.search_hottopic, null);
        HotTopicViewHolder holder = new HotTopicViewHolder(this);
        holder.layout = view.findViewById(R.id.topic_layout);
        holder.getMoreLayout = view.findViewById(R.id.topiclayout_getmore);
        holder.nameText = (TextView) view.findViewById(R.id.topic_name);
        holder.numberText = (TextView) view.findViewById(R.id.topic_number);
        holder.getMoreText = (TextView) view.findViewById(R.id.topic_getmore);
        view.setTag(holder);
        return view;
    }

    /**
     * Keeps the given list itself and refreshes the view; null changes nothing.
     */
    public void setTopics(List topics) {
        if (topics != null) {
            this.topics = topics;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return topics.size();
    }

    public Object getItem(int position) {
        return topics.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // With no topics, a no-results toast is shown and null is returned.
        if (topics == null || topics.size() == 0) {
            UiSettings.showToast(R.string.search_no_resource);
            convertView = null;
        } else {
            if (convertView == null) {
                convertView = createView();
            }
            HotTopicViewHolder holder = (HotTopicViewHolder) convertView.getTag();
            // Every element must be a FriendsTopicInfo.
            FriendsTopicInfo info = (FriendsTopicInfo) topics.get(position);
            // Both layouts' visibility is set on every bind, because a recycled row may still show
            // the other kind.
            if (info.mIsGetmore) {
                holder.layout.setVisibility(View.GONE);
                holder.getMoreLayout.setVisibility(View.VISIBLE);
                holder.getMoreText.setText(R.string.get_more_topic);
            } else {
                holder.layout.setVisibility(View.VISIBLE);
                holder.getMoreLayout.setVisibility(View.GONE);
                holder.nameText.setText(info.topictext);
                holder.numberText.setText(info.totalCount);
            }
        }
        return convertView;
    }
}
