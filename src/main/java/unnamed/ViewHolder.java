/*
 * Holds the child views of one inflated message row, kept in the row's tag so getView binds them
 * without looking them up again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	
	final MessageListAdapter adapter;
	ImageView headView;
	ImageView tagView;
	TextView nameView;
	TextView draftView;
	TextView bodyView;
	ImageView moreView;
	CheckBox checkBox;
	ViewHolder(MessageListAdapter adapterin)
	{
		adapter = adapterin;
	}

}
