/*
 * Holds the avatar, name, signature and three icon views of one friend row of a
 * FriendsListAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AllFriendsViewHolder {
	final FriendsListAdapter owner;
	ImageView avatar;
	TextView nameView;
	TextView signView;
	ImageView typeIcon;
	ImageView stateIcon;
	ImageView selectIcon;
	/**
	 * Only the owner is set here, so every view field stays null until it is assigned.
	 */
	AllFriendsViewHolder(FriendsListAdapter owner) {
		this.owner = owner;
	}
}
