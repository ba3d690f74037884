/*
 * Shows each item of a list as one line of text, using the item's toString and a view holder
 * stored as each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is kept by reference, so changes made to it show after notifyDataSetChanged.
	 */
	private List items;

	public TextListAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}

	/**
	 * Every row this adapter creates carries a TextListViewHolder tag, which getView relies on
	 * when it reuses a row.
	 */
	private View createView()
	{
		View convertView = LayoutInflater.from(context).inflate(R.layout.select_list, null);
		TextListViewHolder holder = new TextListViewHolder(this);
		holder.textView = (TextView) convertView.findViewById(R.id.select_list_text);
		convertView.setTag(holder);
		return convertView;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		if(view == null)
		{
			view = createView();
		}
		((TextListViewHolder) view.getTag()).textView.setText(getItem(position).toString());
		return view;
	}

}
