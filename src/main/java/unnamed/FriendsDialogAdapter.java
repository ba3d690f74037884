/*
 * Draws DialogItem entries as rows of icon plus text for ItemSelectDialog's list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.List;

public class FriendsDialogAdapter extends ArrayAdapter {

	public FriendsDialogAdapter(Context context, List datalist) {
		// Resource ids of 0 are passed because getView inflates its own layout, so ArrayAdapter's
		// default row creation is never used.
		super(context, 0, 0, datalist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position of -1 yields no view.
		if (position == -1) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.friendslist_dialog_item, null);
		}
		DialogItem item = (DialogItem) getItem(position);
		if (item != null) {
			int imageId = item.getImageId();
			ImageView imgView = (ImageView) view.findViewById(R.id.friendslist_dialog_item_iv);
			// Ids of 0 or less clear the image, so a recycled row does not keep the icon of its
			// previous item.
			if (imageId > 0) {
				imgView.setImageResource(item.getImageId());
			} else {
				imgView.setImageBitmap(null);
			}
			TextView txtView = (TextView) view.findViewById(R.id.friendslist_dialog_item_tv);
			// textId is a string resource id, so setText resolves it from resources.
			txtView.setText(item.getTextId());
		}
		return view;
	}
}
