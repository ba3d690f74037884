/*
 * Caches one draft row's child views so that DraftListAdapter looks each one up only once.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class DraftViewHolder {
    final DraftListAdapter adapter;

    ImageView titleIcon;

    TextView dateText;

    TextView contentText;

    ImageView bottomIcon;

    DraftViewHolder(DraftListAdapter adapter) {
        this.adapter = adapter;
    }
}
