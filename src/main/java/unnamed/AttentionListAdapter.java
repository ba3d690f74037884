/*
 * Shows a list of FriendsInfo entries with an avatar, a display name and a relation note for each
 * one. createView inflates a row and stores an AttentionViewHolder as the row's tag, so getView
 * can rebind a recycled row without looking up its children again. setItems replaces the backing
 * list and tells the list view to redraw.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendsInfo;

import java.util.ArrayList;
import java.util.List;

public class AttentionListAdapter extends BaseAdapter {

	private List items;

	public AttentionListAdapter() {
		this.items = new ArrayList();
	}

	private View createView() {
		View view = LayoutInflater.from(DsmApp.getContext()).inflate(
				R.layout.friends_attention_list, null);
		AttentionViewHolder attentionVH = new AttentionViewHolder(this);
		view.setTag(attentionVH);
		attentionVH.head = (ImageView) view.findViewById(R.id.head_img);
		attentionVH.name = (TextView) view.findViewById(R.id.name);
		attentionVH.message = (TextView) view.findViewById(R.id.message);
		return view;
	}

	/**
	 * A null argument is ignored, so the previous list and the rows already shown stay in place.
	 */
	public void setItems(List items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (items == null || items.size() == 0) {
			UiSettings.showToast(R.string.search_no_resource);
			view = null;
		} else {
			// A recycled convertView is assumed to have been built by createView, because its tag
			// is cast to AttentionViewHolder.
			if (convertView == null) {
				view = createView();
			}
			AttentionViewHolder attentionVH = (AttentionViewHolder) view.getTag();
			FriendsInfo info = (FriendsInfo) items.get(position);
			String photoUrl = info.photoURL;
			Drawable avatarDrawable;
			// With no photo URL, the avatar is taken from the contact store by UID. Otherwise
			// ImageLoadTask is run directly with the URL, the UID and the target image view.
			if (TextUtils.isEmpty(photoUrl)) {
				avatarDrawable = AppHelper.getContactStore().getAvatar(info.UID, null, 1);
				attentionVH.head.setImageDrawable(avatarDrawable);
			} else {
				new ImageLoadTask(photoUrl, info.UID, attentionVH.head).run();
			}
			// The name falls back from the current user's local name, to info.name, to the UID.
			// For example, with no local name and an empty name, UID "u1" is shown.
			String localName=AppHelper.getCurrentUser().getLocalName(info.UID);
			String displayName ;
			if (TextUtils.isEmpty(localName))
				displayName=info.name;
			else 
				displayName=localName;
			if (TextUtils.isEmpty(displayName))
				displayName=info.UID;
			attentionVH.name.setText(displayName);
			attentionVH.message.setText(info.relativeNote);
		}
		return view;
	}
}
