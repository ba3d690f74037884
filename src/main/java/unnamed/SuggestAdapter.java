/*
 * Feeds friend suggestions to a list view. It inflates one row layout for each new view and caches
 * the row's child views in a SuggestViewHolder stored as the view's tag. A row shows an avatar, a
 * name that prefers the current user's display name for the UID, the relative note and the
 * relationship.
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
import com.huawei.dsm.messenger.logic.model.FriendSuggestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能匹配列表适配器
 */
public class SuggestAdapter extends BaseAdapter {

	/**
	 * Never null: it starts empty and setSuggestions ignores null.
	 */
	private List suggestions = new ArrayList();

	SuggestAdapter() {
	}

	/**
	 * 创建列表项视图。
	 */
	private View createView() {
		LayoutInflater factory = LayoutInflater.from(DsmApp.getContext());
		View view = factory.inflate(R.layout.friend_suggest_item, null);
		SuggestViewHolder holder = new SuggestViewHolder(this);
		holder.avatar = (ImageView) view.findViewById(R.id.head_img);
		holder.nameText = (TextView) view.findViewById(R.id.name);
		holder.messageText = (TextView) view.findViewById(R.id.message);
		holder.relationText = (TextView) view.findViewById(R.id.relation);
		view.setTag(holder);
		return view;
	}

	/**
	 * Keeps the given list itself rather than a copy; a null argument leaves the old list in place
	 * and triggers no refresh.
	 */
	void setSuggestions(List suggestions) {
		if (suggestions != null) {
			this.suggestions = suggestions;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return suggestions.size();
	}

	public Object getItem(int position) {
		return suggestions.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// With no suggestions, a no-results toast is shown and null is returned instead of a row.
		if (suggestions == null || suggestions.size() == 0) {
			UiSettings.showToast(R.string.search_no_resource);
			convertView = null;
		} else {
			// Recycled rows already carry their holder in the tag, so only new rows are inflated.
			if (convertView == null) {
				convertView = createView();
			}
			SuggestViewHolder holder = (SuggestViewHolder) convertView.getTag();
			// Every element must be a FriendSuggestInfo.
			FriendSuggestInfo info = (FriendSuggestInfo) suggestions.get(position);
			String photoURL = info.photoURL;
			// Without a photo URL the avatar comes from the contact store; otherwise run() hands
			// the load to the task manager.
			if (TextUtils.isEmpty(photoURL)) {
				Drawable drawable = AppHelper.getContactStore().getAvatar(
						info.UID, null, 1);
				holder.avatar.setImageDrawable(drawable);
			} else {
				new ImageLoadTask(photoURL, info.UID, holder.avatar).run();
			}
			String displayName = AppHelper.getCurrentUser().getDisplayName(info.UID);
			// An empty display name falls back to the suggestion's own name.
			holder.nameText.setText(TextUtils.isEmpty(displayName) ? info.name : displayName);
			holder.messageText.setText(info.relativeNote);
			holder.relationText.setText(info.relationship);
		}
		return convertView;
	}
}
