/*
 * Static helpers that turn UI actions into Android intents: inserting or editing contacts, showing
 * friend details, searching, sharing, chatting, calling and emailing. Backup, restore and sync
 * first check isPimBusy, then show a confirm dialog whose listener queues a SyncTask. A per-user
 * fake message count is stored in the "setting" preferences. Intents start from
 * AppConfig.currentActivity or mainActivity where possible, else from the application context.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.friend.InviteFriendsActivity;
import com.huawei.dsm.messenger.ui.friend.ThirdpartyFriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.im.MultiUserChatManagerActivity;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdpartyIMManagerActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;
import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class FriendHelper {

	private FriendHelper() {
	}

	/**
	 * The suffix comes from getHashKey, so logo URLs that differ only before the message path map
	 * to the same name.
	 */
	public static String getLogoName(String dsmId) {
		return "friendlogo" + getHashKey(dsmId);
	}

	public static void addContact() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_INSERT);
		intent.setData(getDefaultContactsUri());
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
		// flag is added only on the fallback path.
		if (AppConfig.currentActivity != null) {
			AppConfig.currentActivity.startActivity(intent);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DsmApp.getContext().startActivity(intent);
		}
	}

	public static void setFakeMessageCount(int count0) {
		SharedPreferenceStore preferenceStore = new SharedPreferenceStore(
				"setting", DsmApp.getContext());
		// The key ends with the current userId, so each user keeps a separate count;
		// getFakeMessageCount reads the same key.
		preferenceStore.putInt("fakemessage"
						+ AppConfig.userId,	count0);
	}

	public static void editContact(long localId) {
		// Negative ids are ignored.
		if (localId < 0) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_EDIT);
		Uri contactUri = getRawContactsUri();
		// On the legacy SDK the id is appended as is; otherwise it is first converted with
		// getLocalIdByRawId, and if that gives a negative id the edit intent is started with no
		// data.
		if (AndroidVersion.isLegacySdk()) {
			intent.setData(ContentUris.withAppendedId(contactUri, localId));
		} else {
			long rawId = ContactUtil.getInstance(DsmApp.getContext())
					.getLocalIdByRawId(localId);
			if (rawId >= 0) {
				intent.setData(ContentUris.withAppendedId(contactUri, rawId));
			}
		}
		if (AppConfig.currentActivity != null) {
			AppConfig.currentActivity.startActivity(intent);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DsmApp.getContext().startActivity(intent);
		}
	}

	public static void showThirdpartyFriendDetails(String uid, int type) {
		// Empty or null uid opens nothing.
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Intent intent = new Intent(AppConfig.mainActivity,
				ThirdpartyFriendsDetailsActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("type", type);
		// REORDER_TO_FRONT brings an existing details activity forward instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		AppConfig.mainActivity.startActivity(intent);
	}

	public static void showFriendDetails(String dsmId, long localId) {
		// Returns only when both identifiers are missing; either a dsmId or a localId other than
		// -1 is enough.
		if (TextUtils.isEmpty(dsmId) && localId == -1) {
			return;
		}
		if (ImMessageUtils.isReservedDomain(dsmId)) {
			return;
		}
		Intent intent = new Intent(AppConfig.mainActivity,
				FriendsDetailsActivity.class);
		intent.putExtra("dsmId", dsmId);
		intent.putExtra("localId", localId);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		AppConfig.mainActivity.startActivity(intent);
	}

	public static void searchFriends(String query, String title) {
		Intent intent = new Intent(DsmApp.getContext(),
				SearchResultActivity.class);
		// The query is appended without encoding, so callers encode it; searchContacts encodes
		// only the name case.
		intent.setData(Uri.parse(UrlConstants.getSearchPageUrl + query));
		intent.putExtra("title", title);
		DsmApp.getContext().startActivity(intent);
	}

	public static void sendFriend(FriendInfo2 friend) {
		// The FriendInfo is built first so the group 8 branch can overwrite its type, subType and
		// account.
		FriendInfo info = FriendInfo.of(friend);
		// Third-party IM rows (group 8) chat with their account; sortIndex holds the IM type.
		if (8 == friend.groupIndex) {
			info.type = 8;
			info.subType = friend.sortIndex;
			info.account = friend.id;
		}
		MessageManager.getInstance().openChatActivity(
				MessageUtil.buildContactInfo(info, new String[0]));
	}

	public static void confirmDeleteFriend(FriendInfo2 friend,
			long localId, Activity activity) {
		// The dialog is cancelable, so back or an outside tap dismisses it without running either
		// button listener.
		Context ctx = DsmApp.getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(

		ctx.getResources().getString(R.string.friend_delete_confirm))
				.setCancelable(true)
				.setPositiveButton(
						ctx.getResources().getString(
								R.string.alert_dialog_confirm),
						new DeleteFriendListener(ctx, localId, friend,
								activity))
				.setNegativeButton(
						ctx.getResources().getString(
								R.string.alert_dialog_cancel),
						new DeleteFriendCancelListener());
		builder.create();
		builder.show();
	}

	// Hashes the part of the URL after the message path, or the whole URL if that path is absent.
	public static String getHashKey(String logoUrl) {
		// Example: for a URL containing messagePath followed by "p/1.jpg", the result is the
		// decimal text of "p/1.jpg".hashCode(), which may begin with '-'; only the first
		// occurrence of the path counts.
		String postfixPath = "";
		if (!TextUtils.isEmpty(logoUrl)) {
			String keyPath = UrlConstants.messagePath;
			int index = logoUrl.indexOf(keyPath);
			if (-1 != index) {
				postfixPath += logoUrl
						.substring(index + keyPath.length())
						.hashCode();
			} else {
				postfixPath += logoUrl.hashCode();
			}
		}
		return postfixPath;
	}

	public static void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, DsmApp.getContext().getString(
				R.string.share_message));
		// Text is offered through a chooser titled with share_lable, started from the main
		// activity.
		share.setType("text/plain");
		String shareLable = DsmApp.getContext().getString(R.string.share_lable);
		AppConfig.mainActivity.startActivity(Intent.createChooser(share,
				shareLable));
	}

	public static void openTellFriends() {
		Intent intent = new Intent(AppConfig.mainActivity,
				SelectContactsActivity.class);
		intent.setAction("tell_friends");
		AppConfig.mainActivity.startActivity(intent);
	}

	public static void openMultiUserChat(String chatContactInfo) {
		Intent intent = new Intent(AppConfig.mainActivity,
				MultiUserChatManagerActivity.class);
		intent.putExtra("chatContactInfo",
				chatContactInfo);
		AppConfig.mainActivity.startActivity(intent);
	}

	public static void backupContacts() {
		// The three PIM actions share this guard, so no confirm dialog appears while an upload is
		// running; the listeners differ only in the SyncTask code they queue.
		if (isPimBusy()) {
			return;
		}
		BackupConfirmListener confirmListener = new BackupConfirmListener();
		DialogUtil.createConfirmDialog(
				AppConfig.mainActivity,
				AppConfig.mainActivity.getResources().getString(
						R.string.t_info),
				AppConfig.mainActivity.getResources().getString(
						R.string.pim_backup_prompt), confirmListener).show();
	}

	public static void callPhone(String number) {
		// ACTION_CALL dials at once rather than opening the dialer; empty or null numbers do
		// nothing.
		if (!TextUtils.isEmpty(number)) {
			Uri uri = Uri.parse("tel:" + number);

			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			DsmApp.getContext().startActivity(intent);
		}
	}

	public static void restoreContacts() {
		if (isPimBusy()) {
			return;
		}
		RestoreConfirmListener confirmListener = new RestoreConfirmListener();
		DialogUtil.createConfirmDialog(
				AppConfig.mainActivity,
				AppConfig.mainActivity.getResources().getString(
						R.string.t_info),
				AppConfig.mainActivity.getResources().getString(
						R.string.pim_restore_prompt), confirmListener).show();
	}

	public static void sendEmail(String email) {
		// The address is put into a mailto URI and offered through a chooser titled with
		// comm_email.
		Uri uri = Uri.parse("mailto:" + email);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		DsmApp.getContext().startActivity(
				Intent.createChooser(
						it,
						DsmApp.getResourceContext().getString(
								R.string.comm_email)));
	}

	public static void syncFriends() {
		if (isPimBusy()) {
			return;
		}
		SyncmlConfirmListener confirmListener = new SyncmlConfirmListener();
		DialogUtil.createConfirmDialog(
				AppConfig.mainActivity,
				AppConfig.mainActivity.getResources().getString(
						R.string.t_info),
				DsmApp.getResourceContext().getString(
						R.string.friend_syncml_prompt), confirmListener)
				.show();
	}

	public static void searchContacts(String keyword) {
		// Whitespace-only input counts as empty and shows a toast instead of searching.
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
			Toast.makeText(DsmApp.getContext(), R.string.search_is_null,
					Toast.LENGTH_LONG).show();
		} else {
			String searchKey = keyword.trim();
			String searchQuery = "";
			final String digitalRegex = "^[0-9_]+$";
			final String emailRegex = "\\w+@(\\w+\\.)+[a-z]{2,3}";
			boolean isPhoneNum = searchKey.matches(digitalRegex);
			boolean isEmail = searchKey.matches(emailRegex);
			if (isPhoneNum) {
				searchQuery = "phoNum=" + searchKey;
			} else if (isEmail) {
				searchQuery = "email=" + searchKey;
			} else {
				try {
					searchKey = URLEncoder.encode(searchKey, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported
				}
				searchQuery = "name=" + searchKey;
			}
			// The title gets the trimmed but unencoded keyword.
			FriendHelper.searchFriends(searchQuery, keyword.trim());
		}
	}

	public static void openThirdpartyIM() {
		Intent intent = new Intent(DsmApp.getContext(),
				ThirdpartyIMManagerActivity.class);
		DsmApp.getContext().startActivity(intent);
	}

	public static void openInviteFriends() {
		Intent intent = new Intent(DsmApp.getContext(),
				InviteFriendsActivity.class);
		DsmApp.getContext().startActivity(intent);
	}

	public static Uri getContactsUri() {
		// The legacy SDK uses the old people provider; newer ones use ContactsContract.
		return AndroidVersion.isLegacySdk() ? Uri.parse("content://contacts/people")
				: ContactsContract.Contacts.CONTENT_URI;
	}

	public static Uri getDefaultContactsUri() {
		return getContactsUri();
	}

	public static Uri getRawContactsUri() {
		// The legacy provider has no separate raw contacts table, so both cases of getContactsUri
		// and this method give the same people URI there.
		return Uri
				.parse(AndroidVersion.isLegacySdk() ? "content://contacts/people"
						: "content://com.android.contacts/raw_contacts");
	}

	public static int getFakeMessageCount() {
		SharedPreferenceStore preferenceStore = new SharedPreferenceStore(
				"setting", DsmApp.getContext());
		// Reads the per-user key written by setFakeMessageCount.
		return preferenceStore.getInt2("fakemessage" + AppConfig.userId);
	}

	private static boolean isPimBusy() {
		// While AppPaths.isUploading is set, shows the pim_work toast and reports busy.
		if (AppPaths.isUploading) {
			Toast.makeText(DsmApp.getContext(),
					DsmApp.getResourceContext().getString(R.string.pim_work),
					Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
