/*
 * Caches one recommended row's child views so rebinding a recycled row skips findViewById lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder {
    ImageView headImage;
    TextView nameView;
    TextView messageView;
    TextView attentionView;

    final RecommendListAdapter adapter;

    RecommendViewHolder(RecommendListAdapter adapter){
        this.adapter = adapter;
    }
}
