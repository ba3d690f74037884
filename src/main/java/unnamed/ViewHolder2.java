package unnamed;

import android.widget.TextView;

/**
 * Holds a row's TextView in the view tag so TextListAdapter.getView avoids repeated lookups.
 */
class ViewHolder2
{
	final TextListAdapter adapter;
	TextView textView;
	ViewHolder2(TextListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
