/*
 * Caches the icon and name views of one extension row in the friends list.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ExtensionViewHolder {
	final FriendsListAdapter owner;
	ImageView image;
	TextView name;
	ExtensionViewHolder(FriendsListAdapter owner) {
		this.owner = owner;
	}
}
