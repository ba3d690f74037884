/*
 * Caches the three child views of one attention row, stored as that row view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AttentionViewHolder {
	final AttentionListAdapter owner;
	ImageView head;
	TextView name;
	TextView message;

	AttentionViewHolder(AttentionListAdapter owner) {
		this.owner = owner;
	}
}
