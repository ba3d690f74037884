package unnamed;

import android.widget.TextView;

/**
 * Holds a row's TextView in the view tag so TextListAdapter.getView avoids repeated lookups.
 */
class TextListViewHolder
{
	final TextListAdapter adapter;
	TextView textView;
	TextListViewHolder(TextListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
