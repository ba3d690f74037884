/*
 * Caches one friend row's child views so binding skips repeated findViewById lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder{
	ImageView headImage;
	TextView nameView;
	TextView messageView;
	TextView attentionView;
	
	final FriendListAdapter adapter;
	
	FriendViewHolder(FriendListAdapter adapter){
		this.adapter = adapter;
	}
}
