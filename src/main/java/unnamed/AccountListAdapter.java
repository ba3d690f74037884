package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.List;
import java.util.Map;

/**
 * Binds each Map in data to one inflated item layout. viewIds[i] receives the value stored under
 * keys[i], so keys must be at least as long as viewIds.
 */
public class AccountListAdapter extends BaseAdapter {
	
	/**
	 * list of items 
	 */
	private List data;
	
	/**
	 * the item layout 
	 */
	private int layoutId;
	
	/**
	 * keys of the item values bound to the views 
	 */
	private String[] keys;
	
	/**
	 * ids of views within list items
	 */
	private int[] viewIds;
	
	/**
	 * layout inflater 
	 */
	private LayoutInflater inflater;
	
	/**
	 * onClick handler for the list 
	 */
	private View.OnClickListener clickListener;
	
	/**
	 * create a new AccountListAdapter over the given data and layout definition info
	 * @param context the activity class holding this list
	 * @param data the list of data items
	 * @param layoutId the layout for an item in the list
	 * @param keys the item keys
	 * @param viewIds the child view map
	 */
	public AccountListAdapter(Context context,
			List data, int layoutId, String[] keys,
			int[] viewIds) {
		this.data = data;
		this.layoutId = layoutId;
		this.keys = keys;
		this.viewIds = viewIds;
		// The inflater comes from the given context, so item views use that context's theme.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * create a new AccountListAdapter over the given data and layout definition info, with a click listener
	 * @param context the activity class holding this list
	 * @param data the list of data items
	 * @param layoutId the layout for an item in the list
	 * @param keys the item keys
	 * @param viewIds the child view map
	 * @param lsn click listener for the item buttons
	 */
	public AccountListAdapter(Context context,
			List data, int layoutId, String[] keys,
			int[] viewIds, View.OnClickListener lsn) {
		this.data = data;
		this.layoutId = layoutId;
		this.keys = keys;
		this.viewIds = viewIds;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickListener = lsn;
	}


	/**
	 * update the data associated with the list
	 * @param data new data
	 */
	public void setData(List data) {
		// This only swaps the reference; callers must call notifyDataSetChanged for the list to
		// redraw.
		this.data = data;
	}

	/**
	 * helper for the binding
	 * @param view the view which represents the list item
	 * @param dataItem a list item
	 * @param key an item key
	 * @param position item index
	 */
	private void bindView(View view, Map dataItem, String key, int position) {
		Object bindObject = dataItem.get(key);
		// values may be missing
		String text = "";
		// A missing key binds as empty text, and as background resource 0, which removes any
		// background.
		text = bindObject == null ? "" : bindObject.toString();

		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}

		// Image and layout values must be resource ids, held as Integers or decimal strings; any
		// other value throws NumberFormatException.
		if (view instanceof ImageView) {
			((ImageView) view).setBackgroundResource(bindObject == null ? 0 : Integer.parseInt(bindObject.toString()));
		}

		if (view instanceof LinearLayout) {
			((LinearLayout) view).setBackgroundResource(bindObject == null ? 0 : Integer.parseInt(bindObject.toString()));
		}

		if (view instanceof LinearLayout) {
			((LinearLayout) view).setBackgroundResource(bindObject == null ? 0 : Integer.parseInt(bindObject.toString()));
		}

		// Button extends TextView, so its text was already set above. Only the accountlist_bt
		// button gets the row tag and the click listener.
		if (view instanceof Button) {
			((Button) view).setText(text);
			if (view.getId() == R.id.accountlist_bt) {
				// The position is stored as an Integer; AccountItemClickListener parses it back
				// through toString.
				view.setTag(position);
				view.setOnClickListener(clickListener);
			}
		}

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position itself, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 第一次创建某一行创建一个新的view实例
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			convertView.setTag(convertView);
		} else {
			// 重复使用已存在的view实例
		}
		// Every row is bound again, so a reused view shows this position's account.
		Map dataItem = (Map) data.get(position);
		int len = viewIds.length;
		for (int i = 0; i < len; i++) {
			View v = convertView.findViewById(viewIds[i]);
			bindView(v, dataItem, keys[i], position);
		}
		return convertView;
	}
}
