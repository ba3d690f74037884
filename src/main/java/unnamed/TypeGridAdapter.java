/*
 * Fills grid cells from a list whose items are FestivalType values: each position shows that
 * item's title resource in a select_list row, reusing the recycled view when one is passed in.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.List;

/**
 * The festival tabs of the greeting-card screen: one label per FestivalType.
 */
public class TypeGridAdapter extends BaseAdapter {
	/**
	 * Held as given and never copied, so later changes to the caller's list show up here after
	 * notifyDataSetChanged; an item that is not a FestivalType makes getView throw
	 * ClassCastException.
	 */
	private List items;

	public TypeGridAdapter(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated with a null parent, so the root's layout params from the XML are dropped.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_list, null);
		}
		((TextView) view.findViewById(R.id.select_list_text)).setText(
				((FestivalType) items.get(position)).getTitleResId());
		return view;
	}
}
