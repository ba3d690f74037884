/*
 * Adapts a mixed list of SearchItem entries into four row kinds: section separators, friends,
 * extension entries and a search box. getItemViewType reads each item's own type, so the list view
 * only passes back a recycled view of the matching kind. getView rebuilds that kind's holder or
 * casts the view, then binds it. Friend rows are bound by groupIndex in bindFriend, and then their
 * checkbox is set from the shared SelectMode. The selection helpers reuse each friend's blocked
 * flag as its selected state and then refresh the list.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friendslist.impl.FriendSearchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendsListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * These values must match SearchItem.getItemType and stay below FRIEND_TOTAL_VIEWTYPE, which
	 * getViewTypeCount reports.
	 */
	private static final int FRIEND_SEPARATOR_VIEWTYPE = 0;
	private static final int FRIEND_ITEM_VIEWTYPE = 1;
	private static final int FRIEND_EXTENSION_VIEWTYPE = 2;
	private static final int FRIEND_SEARCH_VIEWTYPE = 3;

	private static final int FRIEND_TOTAL_VIEWTYPE = 4;

	/**
	 * Maps a third-party account type (sortIndex) to its icon. Values 2 to 5 have their own icons,
	 * and any other value, such as 0 or 7, gets the MSN icon.
	 */
	private static int iconForType(int aheadType) {
		int typeIcon;
		switch (aheadType) {
		case 2:
			typeIcon = R.drawable.friend_type_gtalk;
			break;

		case 3:
			typeIcon = R.drawable.friend_type_icq;
			break;

		case 4:
			typeIcon = R.drawable.friend_type_yahoo;
			break;

		case 5:
			typeIcon = R.drawable.renren;
			break;

		default:
			typeIcon = R.drawable.friend_type_msn;
			break;
		}
		return typeIcon;
	}

	/**
	 * Read by onClick and updateSelectState. Only DEFAULT lets avatar taps open details.
	 */
	private SelectMode mode = SelectMode.DEFAULT;
	private List items;
	/**
	 * Handed to each search view only when it is created. Calling setListener later does not reach
	 * a search row that already exists.
	 */
	private SearchResultView listener;

	public FriendsListAdapter() {
		items = new ArrayList();
	}

	/**
	 * groupIndex picks the binder: 2 for a title-like row, 1 for own-network online state, 8 for a
	 * third-party friend, 4 for a plain row. Any other value leaves the sign, state and type views
	 * as they were last bound, which on a recycled row means the previous friend's data. The
	 * select icon is updated in every case.
	 */
	private void bindFriend(FriendInfo2 info, AllFriendsViewHolder holder) {
		switch (info.groupIndex) {
		case 2:
			bindTitleRow(info, holder);
			break;
		case 1:
			bindOnlineState(info, holder);
			break;
		case 8:
			bindTypeState(info, holder);
			break;
		case 4:
			bindPlainRow(info, holder);
			break;
		}
		updateSelectState(info, holder);
	}

	private void bindOnlineState(FriendInfo2 friend, AllFriendsViewHolder holder) {
		// The current user's settings store is keyed by friend id for both the sign text and the
		// state icon resource.
		SettingsStore cu = AppHelper.getCurrentUser();
		holder.signView.setText(cu.getString(friend.id));
		holder.stateIcon.setVisibility(View.VISIBLE);
		holder.stateIcon.setImageResource(cu.getIntDefault(friend.id));
		holder.typeIcon.setImageResource(R.drawable.friend_type_waka);
	}

	private void bindPlainRow(FriendInfo2 friend, AllFriendsViewHolder holder) {
		holder.signView.setText(friend.id);
		holder.stateIcon.setVisibility(View.GONE);
		holder.typeIcon.setImageDrawable(null);
	}

	private void bindTitleRow(FriendInfo2 friend, AllFriendsViewHolder holder) {
		holder.signView.setText(friend.description);
		holder.stateIcon.setVisibility(View.GONE);
		holder.typeIcon.setImageDrawable(null);
	}

	private void bindTypeState(FriendInfo2 friend, AllFriendsViewHolder holder) {
		SettingsStore cu = AppHelper.getCurrentUser();
		holder.signView.setText(cu.getString(friend.id));
		holder.stateIcon.setVisibility(View.VISIBLE);
		holder.stateIcon.setImageResource(cu.getIntDefault(friend.id));
		holder.typeIcon.setImageResource(iconForType(friend.sortIndex));
	}

	/**
	 * Leaves items null. setItems must supply a list again before getCount, getView or the
	 * selection methods run, since they read items directly.
	 */
	public void clear() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	private View createExtensionView() {
		View view = LayoutInflater.from(DsmApp.getResourceContext()).inflate(R.layout.friendlist_extention, null);
		ExtensionViewHolder holder = new ExtensionViewHolder(this);
		view.setTag(holder);
		holder.image = (ImageView) view.findViewById(R.id.friendslist_extention_image);
		holder.name = (TextView) view.findViewById(R.id.friendslist_extention_name);
		return view;
	}

	private View createFriendView() {
		View view = LayoutInflater.from(DsmApp.getResourceContext()).inflate(R.layout.friendlist_item, null);
		AllFriendsViewHolder holder = new AllFriendsViewHolder(this);
		view.setTag(holder);
		holder.avatar = (ImageView) view.findViewById(R.id.friendslist_item_head);
		holder.nameView = (TextView) view.findViewById(R.id.friendslist_item_name);
		holder.signView = (TextView) view.findViewById(R.id.friendslist_item_sign);
		holder.typeIcon = (ImageView) view.findViewById(R.id.friendslist_item_type);
		holder.stateIcon = (ImageView) view.findViewById(R.id.friendslist_item_state);
		holder.selectIcon = (ImageView) view.findViewById(R.id.friendslist_item_select);
		return view;
	}

	private View createSearchView() {
		FriendSearchView view = new FriendSearchView(DsmApp.getResourceContext());
		view.setSearchListener(listener);
		return view;
	}

	private View createSeparatorView() {
		View view = LayoutInflater.from(DsmApp.getResourceContext()).inflate(R.layout.friendlist_separator, null);
		SeparatorViewHolder holder = new SeparatorViewHolder(this);
		view.setTag(holder);
		holder.titleView = (TextView) view.findViewById(R.id.friend_separate_title);
		return view;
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

	/**
	 * Positions past the end fall back to BaseAdapter's default type, 0.
	 */
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		if (position < items.size()) {
			type = ((SearchItem) items.get(position)).getItemType();
		}
		return type;
	}

	public List getItems() {
		return items;
	}

	/**
	 * With option NONE, every friend row has blocked cleared and an empty list is returned. Any
	 * other option marks every friend row and returns all of them, skipping entries already
	 * present by equals. Rows of any other type are left alone.
	 */
	public List getSelectedFriends(SelectAllOption option) {
		List result = new ArrayList();
		boolean state = false;
		if (SelectAllOption.NONE != option) {
			state = true;
		}
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			SearchItem item = (SearchItem) iterator.next();
			if (1 != item.getItemType()) {
				continue;
			}
			FriendInfo2 info = (FriendInfo2) item;
			info.blocked = state;
			if (state && !result.contains(info)) {
				result.add(info);
			}
		}

		// Redraws the rows so the checkboxes show the new blocked flags.
		notifyDataSetChanged();
		return result;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View result = arg1;
		// Past the end or on a null item, convertView is returned unchanged.
		if (arg0 >= items.size()) {
			return result;
		}
		SearchItem item = (SearchItem) items.get(arg0);
		if (item == null) {
			return result;
		}
		switch (item.getItemType()) {
		case FRIEND_SEPARATOR_VIEWTYPE:
			if (arg1 == null) {
				result = createSeparatorView();
			}
			SeparatorViewHolder holder = (SeparatorViewHolder) result.getTag();
			TitleItem titleItem = (TitleItem) item;
			// A non-zero index is treated as a string resource id. Zero falls back to the literal
			// title.
			if (titleItem.index != 0) {
				holder.titleView.setText(titleItem.index);
			} else {
				holder.titleView.setText(titleItem.title);
			}
			break;
		case FRIEND_ITEM_VIEWTYPE:
			if (arg1 == null) {
				result = createFriendView();
			}
			AllFriendsViewHolder friendVH = (AllFriendsViewHolder) result.getTag();
			FriendInfo2 friendInfo = (FriendInfo2) item;
			ImageView avatarIV = friendVH.avatar;
			Drawable avatarDrawable;
			// The avatar source depends on groupIndex: 8 looks up a third-party avatar by id, 4 a
			// contact avatar keyed by lastActive, and anything else getAvatar with type 2 when
			// name is null and 1 otherwise.
			if (friendInfo.groupIndex == 8) {
				avatarDrawable = AppHelper.getContactStore().getThirdpartyAvatar(friendInfo.id);
			} else if (friendInfo.groupIndex == 4) {
				avatarDrawable = AppHelper.getContactStore().getContactAvatar(friendInfo.lastActive, true);
			} else {
				int type = friendInfo.name == null ? 2 : 1;
				avatarDrawable = AppHelper.getContactStore().getAvatar(friendInfo.name,
						friendInfo.description, type);
			}
			avatarIV.setImageDrawable(avatarDrawable);
			// The friend is stored on the avatar view so onClick can recover it from the tag.
			avatarIV.setTag(friendInfo);
			avatarIV.setOnClickListener(this);
			friendVH.nameView.setText(friendInfo.displayName);
			bindFriend(friendInfo, friendVH);
			break;
		case FRIEND_EXTENSION_VIEWTYPE:
			if (arg1 == null) {
				result = createExtensionView();
			}
			ExtensionViewHolder extensionVH = (ExtensionViewHolder) result.getTag();
			SearchOptionItem extensionItem = (SearchOptionItem) item;
			// For extension items, sortOrder holds a drawable resource id and sortKey holds the
			// label.
			extensionVH.image.setImageResource(extensionItem.sortOrder);
			extensionVH.name.setText(extensionItem.sortKey);
			break;
		case FRIEND_SEARCH_VIEWTYPE:
			if (arg1 == null) {
				result = createSearchView();
			}
			// The search row has no holder: the view itself is the FriendSearchView, and only its
			// hint is refreshed.
			FriendSearchView searchView = (FriendSearchView) result;
			searchView.refreshHint();
			break;
		default:
			break;
		}
		return result;
	}

	public int getViewTypeCount() {
		return FRIEND_TOTAL_VIEWTYPE;
	}

	public boolean isDefaultMode() {
		return SelectMode.DEFAULT == mode;
	}

	public void onClick(View v) {
		if (v != null && isDefaultMode()) {
			Object tag = v.getTag();
			if (tag != null) {
				FriendInfo2 fi = (FriendInfo2) tag;
				// Third-party friends (groupIndex 8) open details by id and account type. All
				// others open by name and lastActive.
				if (8 != fi.groupIndex) {
					FriendHelper.showFriendDetails(fi.name, fi.lastActive);
				} else {
					FriendHelper.showThirdpartyFriendDetails(fi.id, fi.sortIndex);
				}
			}
		}
	}

	/**
	 * The checkbox is visible only in SELECT_MULTIPLE, where it mirrors blocked. The other modes
	 * hide it but keep its space (INVISIBLE).
	 */
	private void updateSelectState(FriendInfo2 info, AllFriendsViewHolder holder) {
		if (SelectMode.SELECT_SINGLE == mode) {
			holder.selectIcon.setVisibility(View.INVISIBLE);
		} else if (SelectMode.SELECT_MULTIPLE == mode) {
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.selectIcon.setImageResource(info.blocked ? R.drawable.checkbox_checked
					: R.drawable.checkbox_unchecked);
		} else {
			// default don't show select state
			holder.selectIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setListener(SearchResultView listener) {
		this.listener = listener;
	}

	/**
	 * No redraw is requested, so rows already shown keep their old checkbox state until the next
	 * notifyDataSetChanged.
	 */
	public void setMode(SelectMode mode) {
		this.mode = mode;
	}

	/**
	 * list holds friend ids. Each friend row's blocked flag becomes whether its id is in list. For
	 * example, ids ["a","c"] over rows a, b, c select a and c, clear b, and return [a, c].
	 */
	public List selectFromList(List list) {
		List retList = new ArrayList();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			SearchItem item = (SearchItem) iterator.next();
			if (1 != item.getItemType()) {
				continue;
			}
			FriendInfo2 info = (FriendInfo2) item;
			info.blocked = list.contains(info.id);
			if (info.blocked && !retList.contains(info)) {
				retList.add(info);
			}
		}
		notifyDataSetChanged();
		return retList;
	}
}
