/*
 * Handles a tap on a topic row by saving the choice to table_topic and returning it: the text is
 * read from the row's topic_name view, and the activity gets result code 5 with the text in the
 * "topic_name" extra, then finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TopicActivity;

public class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicActivity activity;

    public TopicItemClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.topic_name);
        String text = tv.getText().toString();
        if (position == 0) {// the first topic under search input,means
                            // text is inputed by user
            TopicItem toppic = (TopicItem) TopicActivity.getTopicAdapter(activity).getItem(position);
            // An unsaved typed entry becomes a new row, while a saved one only gets its time
            // refreshed; updateTopic gets the adapter's id, so getItemId must return the table
            // _id.
            if (toppic.isStored()) {
                TopicDao.updateTopic(activity, text, id);
            } else {
                TopicDao.insertTopic(activity, text);
            }
        } else {
            TopicDao.updateTopic(activity, text, id);
        }

        Intent intent = new Intent();
        intent.putExtra("topic_name", text);
        activity.setResult(5, intent);
        activity.finish();

    }

}
