/*
 * Clears the topic search box on click; setText(null) leaves it empty, which fires any TextWatcher
 * attached to it, such as one that rebuilds the topic list.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TopicActivity;

public class ClearTextListener implements View.OnClickListener {
    final TopicActivity activity;

    public ClearTextListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TopicActivity.getSearchInput(activity) != null) {
            TopicActivity.getSearchInput(activity).setText(null);
        }
    }
}
