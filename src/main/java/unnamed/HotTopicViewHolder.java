/*
 * Holds the row views for a TopicAdapter list: the name and number texts, plus a get-more layout
 * with its label.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class HotTopicViewHolder {
    final TopicAdapter adapter;
    View layout;
    View getMoreLayout;
    TextView nameText;
    TextView numberText;
    TextView getMoreText;

    HotTopicViewHolder(TopicAdapter adapterParam) {
        adapter = adapterParam;
    }
}
