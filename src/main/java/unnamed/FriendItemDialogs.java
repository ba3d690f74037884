/*
 * Handles taps and long presses on friend list items. A tap sends to the friend, or sends an email
 * by id when the item's group index is 4. A long press opens a menu chosen by group index. Each
 * menu builds an array of titles and a parallel array of action codes, and reads the item's
 * blacklist state once. It hands both arrays and that state to a click listener, which turns the
 * tapped position into an action through the code array.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

/**
 * 联系人列表项对话框。
 */
public class FriendItemDialogs implements FriendItemListener {

	/**
	 * Builds a six-item menu. The last title reads cancel-blacklist or blacklist depending on the
	 * state read here, and the same flag goes to the listener so its action matches the label.
	 */
	private void showFullMenu(FriendInfo2 friendInfo) {
		Context context = DsmApp.getContext();
		Resources resources = context.getResources();
		boolean isBlacklisted = BlacklistManager.isBlacklisted(friendInfo.id,
				context);
		CharSequence[] itemTitles = {resources.getText(R.string.friendlist_call),
					resources.getText(R.string.friendlist_send),
					resources.getText(R.string.friendlist_edit),
					resources.getText(R.string.friendlist_detail),
					resources.getText(R.string.friendlist_delete),
					isBlacklisted ? resources.getText(R.string.details_cancel_blacklist) : resources
							.getText(R.string.details_blacklist) };
			
		// Codes match title positions one to one, so position 4 (delete) yields code 4.
		int[] actionCodes = {0, 1, 2, 3, 4, 5};
		AlertDialog.Builder builder = new AlertDialog.Builder(DsmApp.getContext());
		builder.setInverseBackgroundForced(true);
		DialogInterface.OnClickListener listener = new FullMenuClickListener(this, actionCodes, friendInfo, isBlacklisted);
		builder.setItems(
				itemTitles, listener).show();
	}

	/**
	 * 将选项序号映射为操作码，无对应时返回 -1。
	 */
	static int mapActionCode(int index) {
		// Example: index 2 yields 5 and index 3 yields 6; index 0, and any index above 4, stays
		// -1.
		int result = -1;
		switch (index) {
		case 1:
			result = 1;
			break;
		case 2:
			result = 5;
			break;
		case 3:
			result = 6;
			break;
		case 4:
			result = 2;
			break;
		}
		return result;
	}

	/**
	 * Used for group 1 items whose lastActive is -1; the edit and delete entries are left out.
	 */
	private void showPartialMenu(FriendInfo2 friendInfo) {
		Context context = DsmApp.getContext();
		Resources resources = context.getResources();

		boolean isBlacklisted = BlacklistManager.isBlacklisted(friendInfo.id, context);
		
		CharSequence[] itemTitles = {resources.getText(R.string.friendlist_call),
				resources.getText(R.string.friendlist_send), resources.getText(R.string.friendlist_detail),
				isBlacklisted ? resources.getText(R.string.details_cancel_blacklist) : resources
						.getText(R.string.details_blacklist) };
		
		// Position 2 (detail) maps to code 3 and position 3 (blacklist) to code 5, so this menu
		// uses the same codes as the full menu.
		int[] actionCodes = {0, 1, 3, 5};
		AlertDialog.Builder builder = new AlertDialog.Builder(DsmApp.getContext());
		builder.setInverseBackgroundForced(true);
		DialogInterface.OnClickListener listener = new PartialMenuClickListener(this, actionCodes, friendInfo, isBlacklisted);
		builder.setItems(itemTitles, listener).show();
	}

	private void showContactMenu(FriendInfo2 friendInfo) {
		Context context = DsmApp.getContext();
		Resources resources = context.getResources();

		boolean isBlacklisted = BlacklistManager.isBlacklisted(friendInfo.id, context);
		CharSequence[] itemTitles = {resources.getText(R.string.friendlist_call),
				resources.getText(R.string.friendlist_send), resources.getText(R.string.friendlist_edit),
				resources.getText(R.string.friendlist_detail), resources.getText(R.string.friendlist_delete),
				isBlacklisted ? resources.getText(R.string.details_cancel_blacklist) : resources
						.getText(R.string.details_blacklist) };
		int[] actionCodes = {0, 1, 2, 3, 4, 5};
		AlertDialog.Builder builder = new AlertDialog.Builder(DsmApp.getContext());
		builder.setInverseBackgroundForced(true);
		DialogInterface.OnClickListener listener = new ContactMenuClickListener(this, actionCodes, friendInfo, isBlacklisted);
		builder.setItems(itemTitles, listener).show();
	}

	/**
	 * Three titles: send, detail and add contact. The listener receives the code array built here.
	 */
	private void showStrangerMenu(FriendInfo2 friendInfo) {
		Context context = DsmApp.getContext();
		Resources resources = context.getResources();

		DialogInterface.OnClickListener listener;
		CharSequence[] itemTitles = {resources.getText(R.string.friendlist_send), resources.getText(R.string.friendlist_detail),
				resources.getText(R.string.add_contacts), };
		int[] actionCodes = {1, 3, 6, 5};
		AlertDialog.Builder builder = new AlertDialog.Builder(DsmApp.getContext());
		builder.setInverseBackgroundForced(true);
		listener = new ContactInsertClickListener(this, actionCodes, friendInfo);
		builder.setItems(itemTitles, listener).show();
	}

	@Override
	public void onFriendItemClick(FriendInfo2 item) {
		// Group 4 items are emailed by id; every other group goes through sendFriend.
		if (4 == item.groupIndex) {
			FriendHelper.sendEmail(item.id);
		} else {
			FriendHelper.sendFriend(item);
		}
	}

	@Override
	public void onFriendItemLongClick(FriendInfo2 item) {
		// Groups other than 8, 2 and 1 get no menu.
		switch (item.groupIndex) {
		case 8:
			showStrangerMenu(item);
			break;
		case 2:
			showContactMenu(item);
			break;
		case 1:
			// A lastActive of -1 selects the reduced menu; any other value selects the full one.
			if (item.lastActive == -1) {
				showPartialMenu(item);
			} else {
				showFullMenu(item);
			}
			break;

		}
	}
}
