/*
 * Caches the title view of one section separator row in the friends list.
 */
package unnamed;

import android.widget.TextView;

class SeparatorViewHolder {
	final FriendsListAdapter owner;
	TextView titleView;
	SeparatorViewHolder(FriendsListAdapter owner) {
		this.owner = owner;
	}
}
