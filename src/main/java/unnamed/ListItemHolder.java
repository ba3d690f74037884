/*
 * Caches the child views of one member row. It is stored as the row's tag, so reused rows skip the
 * view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder {
	final MultiUserChatListAdapter adapter;
	ListItemHolder(MultiUserChatListAdapter adapter)
	{
		this.adapter=adapter;
	}
	public ImageView headImage;

	public ImageView stateImage;

	public TextView nameView;

	public TextView messageView;
}
