/*
 * Holds one history row's front image, text line, text background layout and back image for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RecentViewHolder {
    ImageView frontImage;
    TextView nameText;
    LinearLayout textLayout;
    ImageView backImage;
    final RecentListAdapter adapter;

    RecentViewHolder(RecentListAdapter adapter){
        this.adapter = adapter;
    }
}
