package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a friend row's child views; stored as the row view's tag.
 */
class FriendViewHolder2 {
	final FriendsListAdapter owner;
	ImageView avatar;
	TextView nameView;
	TextView signView;
	ImageView typeIcon;
	ImageView stateIcon;
	ImageView selectIcon;
	FriendViewHolder2(FriendsListAdapter owner) {
		this.owner = owner;
	}
}
