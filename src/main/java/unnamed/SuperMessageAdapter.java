/*
 * Feeds a grid of icon-and-label items, with each view filled from one SuperMessageHolder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;

/**
 * Grid of the Super SMS send options. Each item is a SuperMessageHolder whose startPosition is
 * the icon resource and endPosition the label resource.
 */
public class SuperMessageAdapter extends BaseAdapter {
	/**
	 * This stores the caller's list itself, so later changes to that list show up in the grid
	 * after a refresh.
	 */
	private ArrayList items;

	public SuperMessageAdapter(ArrayList items) {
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
			// Inflated with no parent.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, null);
		}
		// Any element that is not a SuperMessageHolder throws ClassCastException here.
		SuperMessageHolder holder = (SuperMessageHolder) items.get(position);
		((ImageView) view.findViewById(R.id.item_image)).setImageResource(holder.startPosition);
		((TextView) view.findViewById(R.id.item_text)).setText(holder.endPosition);
		return view;
	}
}
