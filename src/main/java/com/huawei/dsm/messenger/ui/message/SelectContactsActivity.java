/*
 * A contact picker that one launch action configures and that sends the chosen contacts to one of
 * several destinations. onCreate runs readLaunchAction, which sets the static type, the selection
 * cap, the list mode and the title texts. initViews then binds the widgets, and showContactList
 * fills the list. A contact can be picked from the list through selectContacts, typed into the
 * search box and confirmed through show_edit, or collected in multi mode and confirmed with the OK
 * button. Each path goes through dispatchResult, which picks a handler by type. The handlers read
 * the multi-chat checkbox and selectedContacts to choose between a single-contact branch and a
 * multi-contact branch. The static current field and the static getters let other classes reach
 * the running instance.
 */
package com.huawei.dsm.messenger.ui.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatUser;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.BlacklistEntry;
import unnamed.BlacklistHolder;
import unnamed.CreateGroupThread;
import unnamed.FriendInfo;
import unnamed.FriendInfo2;
import unnamed.FriendItemListener;
import unnamed.HandlerFriendItemListener;
import unnamed.MessageManager;
import unnamed.MessageUtil;
import unnamed.PhoneNumbers;
import unnamed.SelectAllOption;
import unnamed.SelectContactsHandler;
import unnamed.SelectMode;
import unnamed.ShareMessageThread;
import unnamed.ThirdPartyIMService;
import unnamed.ThirdPartyImManager;

/**
 * Serves as the TextWatcher for the search box and as the click listener for the multi-chat
 * checkbox, the clear icon, the typed-entry row and the three bottom buttons.
 */
public class SelectContactsActivity extends AppStoreActivity implements TextWatcher, View.OnClickListener {
	/**
	 * SINGLE and MULTIP are the values stored under PUBLISH_BLOG_TYPE by buildResultIntent. SINGLE
	 * also selects the name/number bundle layout.
	 */
	public static final int SINGLE = 1;
	public static final int MULTIP = 2;
	public static final String CONTACT_NAME = "name";
	public static final String CONTACT_NUMBER = "number";
	public static final String MULTIP_PUBLISH_BLOG = "Multip";
	public static final String PUBLISH_BLOG_TYPE = "pbt";
	/**
	 * setTitles sets title and hint, and initViews copies them into the title view and the search
	 * hint, so both must be set before initViews runs.
	 */
	private String title = "";
	private String hint = "";
	/**
	 * Holds a string resource id that toggleSelectAll uses as a two-state flag. onResume and
	 * checking the multi checkbox reset it to the "check all" state.
	 */
	private int checkLabelRes = R.string.edit_message_checkall;
	/**
	 * Default cap passed to the list view. Each action in readLaunchAction overrides it.
	 */
	private int maxSelect = 59;
	/**
	 * The multi-mode selection. selectContacts toggles entries in it, toggleSelectAll and onResume
	 * fill it, and the OK and Cancel buttons clear it. Handlers read it only when the checkbox is
	 * checked.
	 */
	private List<FriendInfo2> selectedContacts = new ArrayList<FriendInfo2>();
	private String action;
	/**
	 * Static, so the value survives across instances. dispatchResult and onResume read it to
	 * choose behaviour.
	 */
	private static int type;
	/**
	 * Set in onCreate and cleared by finishWithResult and returnNotepad. getInstance returns it.
	 */
	private static SelectContactsActivity current;
	private EditText searchEditBox;
	private ImageView deleteInput;
	private LinearLayout editBox;
	private LinearLayout showEdit;
	private TextView showEditBox;
	private LinearLayout contactsListView;
	private CheckBox multiChatCheckBox;
	private Button checkAllButton;
	private LinearLayout bottomBar;
	private FriendItemListener contactListAdapter;
	/**
	 * Text shared into the chat from the launch intent. It stays null for actions that do not read
	 * the TEXT extra.
	 */
	private String text = null;
	private Uri streamUri;
	/**
	 * cardUrl, shortCardUrl and cardNote are filled only for the "festival card" action.
	 * sendChatMessage copies each one into the chat info only when it is non-empty.
	 */
	private String cardUrl;
	private String shortCardUrl;
	private String cardNote;
	private SelectMode selectMode = SelectMode.SELECT_SINGLE;
	private GroupChatDialog groupChatDialog;
	/**
	 * groupMembers and chatContactInfo come from the "group chat" extras. The first preselects
	 * contacts in onResume, and the second makes startGroupChat invite directly.
	 */
	private List groupMembers;
	private String chatContactInfo;
	/**
	 * Public, and passed to each new HandlerFriendItemListener built by showContactList.
	 */
	public Handler mHandler = new SelectContactsHandler(this);
	private ProgressDialog progressDialog;

	/**
	 * With SINGLE, a typed String fills both name and number, while a FriendInfo2 gives its remark
	 * as the name and its name field as the number. Any other pbt stores friendObj under
	 * MULTIP_PUBLISH_BLOG.
	 */
	private Intent buildResultIntent(int pbt, Object friendObj) {
		Intent intent = new Intent();
		intent.putExtra(PUBLISH_BLOG_TYPE, pbt);
		Bundle bundle = new Bundle();

		if (pbt == SINGLE) {
			String name = "";
			String number = "";

			if (friendObj instanceof String) {
				name = (String)friendObj;
				number = (String)friendObj;
			}
			else if (friendObj instanceof FriendInfo2) {
				FriendInfo2 friendInfo = (FriendInfo2)friendObj;
				name = friendInfo.remark;
				number = friendInfo.name;
			}

			bundle.putString(CONTACT_NAME, name);
			bundle.putString(CONTACT_NUMBER, number);
		}
		else {
			// In this branch friendObj must be an ArrayList of strings, such as the "remark!name"
			// list built by returnContacts. Another runtime type makes the cast throw.
			bundle.putStringArrayList(MULTIP_PUBLISH_BLOG, (ArrayList<String>)friendObj);
		}

		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * A null drawable gives null. When the bitmap reports a config, Bitmap.createBitmap(bm) is
	 * returned. Otherwise the drawable is drawn onto a new ARGB_8888 bitmap at its intrinsic size.
	 */
	private Bitmap toBitmap(BitmapDrawable bd) {
		if (bd == null) {
			return null;
		}

		Bitmap bm = bd.getBitmap();

		if (null != bm.getConfig()) {
			return Bitmap.createBitmap(bm);
		}
		else {
			int width = bd.getIntrinsicWidth();
			int height = bd.getIntrinsicHeight();
			Bitmap dstBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dstBmp);
			// setBounds must come before draw, because the drawable paints only within its bounds
			// on the canvas.
			bd.setBounds(0, 0, width, height);
			bd.draw(canvas);
			return dstBmp;
		}
	}

	/**
	 * Static accessor that exposes the dialog stored by createGroupChat to other classes.
	 */
	public static GroupChatDialog getGroupChatDialog(SelectContactsActivity activity) {
		return activity.groupChatDialog;
	}

	private String contactKey(FriendInfo2 friend) {
		String key = null;

		if (friend != null) {
			key = friend.remark + "@@" + friend.name;
		}

		return key;
	}

	/**
	 * Flips the label state and replaces selectedContacts with what makeSelect returns for ALL or
	 * NONE. Any other label id leaves both unchanged.
	 */
	private void toggleSelectAll() {
		switch (checkLabelRes) {
			case R.string.edit_message_checkall:
				checkLabelRes = R.string.edit_message_select_none;
				selectedContacts.clear();
				selectedContacts.addAll(AppHelper.getAccountInfo().makeSelect(SelectAllOption.ALL));
				break;

			case R.string.edit_message_select_none:
				checkLabelRes = R.string.edit_message_checkall;
				selectedContacts.clear();
				selectedContacts.addAll(AppHelper.getAccountInfo().makeSelect(SelectAllOption.NONE));
				break;

			default:
				break;
		}
	}

	/**
	 * Value 1 prefixes the title with "@" and uses "@" as the hint. Values 2 and 3 use string
	 * resources. Any other value leaves the previous title and hint in place.
	 */
	private void setTitles(int selectedType) {
		switch (selectedType) {
			case 1:
				title = "@" + getResources().getString(R.string.select_contacts_title_2);
				hint = "@";
				break;

			case 2:
				title = getResources().getString(R.string.select_contacts_title);
				hint = getResources().getString(R.string.select_contacts_edit_box_1);
				break;

			case 3:
				title = getResources().getString(R.string.select_contacts_title_1);
				hint = getResources().getString(R.string.select_contacts_edit_box_1);
				break;
		}
	}

	/**
	 * Uses result code 5 and clears the static current reference after finishing.
	 */
	private void finishWithResult(Intent intent) {
		setResult(5, intent);
		finish();
		current = null;
		finish();
	}

	/**
	 * Static bridge that lets other classes run deliverResult on a given instance.
	 */
	public static void forwardResult(SelectContactsActivity activity, ThirdPartyIMService service, String action, Object target) {
		activity.deliverResult(service, action, target);
	}

	/**
	 * In multi mode, the ids of every selected contact go to inviteToRoom under the given action.
	 * Otherwise one id, taken from the typed string or the friend's id field, goes to
	 * acceptInvite. Either way the activity then finishes.
	 */
	private void deliverResult(ThirdPartyIMService service, String action, Object target) {
		if (multiChatCheckBox.isChecked()) {
			List<String> items = new ArrayList<String>();

			for (FriendInfo2 entry : selectedContacts) {
				items.add(entry.id);
			}

			service.inviteToRoom(action, items);
		}
		else {
			String id = "";

			if (target instanceof String) {
				id = (String)target;
			}
			else if (target instanceof FriendInfo2) {
				id = ((FriendInfo2)target).id;
			}

			service.acceptInvite(action, id);
		}

		finish();
	}

	/**
	 * Routes a confirmed pick by the static type. Types 3, 4 and 18 share sendChatMessage. A type
	 * not listed here, including 0 when readLaunchAction never set it, does nothing. target is a
	 * typed String, a single FriendInfo2 or a list copy from the OK button.
	 */
	private void dispatchResult(Object target) {
		switch (type) {
			case 1:
				returnContacts(target);
				break;
			case 2:
				returnBlacklist(target);
				break;
			case 3:
				sendChatMessage(target);
				break;
			case 4:
				sendChatMessage(target);
				break;
			case 7:
				returnShortcut(target);
				break;
			case 8:
				returnChatInfo(target);
				break;
			case 6:
				inviteContacts(target);
				break;
			case 10:
				returnNotepad(target);
				break;
			case 17:
				startGroupChat(target);
				break;
			case 18:
				sendChatMessage(target);
				break;
		}
	}

	/**
	 * In multi mode, each selected contact becomes "remark!name". For example, "Ann" and "5551234"
	 * give "Ann!5551234", and target is ignored. Otherwise target goes to buildResultIntent as a
	 * single contact.
	 */
	private void returnContacts(Object target) {
		Intent intent = null;

		if (multiChatCheckBox.isChecked()) {
			ArrayList<String> contatcs = new ArrayList<String>();

			for (FriendInfo2 entry : selectedContacts) {
				String info = new String();
				info = entry.remark + "!" + entry.name;
				contatcs.add(info);
			}

			intent = buildResultIntent(MULTIP, contatcs);
		}
		else {
			intent = buildResultIntent(SINGLE, target);
		}

		finishWithResult(intent);
	}

	/**
	 * The shortcut relaunches this activity with action "directly chat" and the number in
	 * EXTRA_TEXT. readLaunchAction turns that into openChatById. A blank name falls back to
	 * the number as the label.
	 */
	private void createShortcut(String name, String msisdn, int flag) {
		Intent shortcutIntent = new Intent(this, this.getClass());
		shortcutIntent.setAction("directly chat");
		shortcutIntent.putExtra("name", name);
		shortcutIntent.putExtra("android.intent.extra.TEXT", msisdn);
		Intent intent = new Intent();

		if (name == null || TextUtils.isEmpty(name.trim())) {
			intent.putExtra("android.intent.extra.shortcut.NAME", msisdn);
		}
		else {
			intent.putExtra("android.intent.extra.shortcut.NAME", name);
		}

		Bitmap icon = null;
		Drawable drawable = null;

		// Flag 8 looks up the photo by the number alone. Flag 1 uses account 1, and every other
		// flag, including -1 for typed input, uses account 2 with the normalized number.
		if (8 == flag) {
			drawable = AppHelper.getContactStore().getPhoto(msisdn);
		}
		else {
			int accountId = 1 == flag ? 1 : 2;
			String normalizedMsisdn = PhoneNumbers.normalizePhoneNumber(msisdn);
			drawable = AppHelper.getContactStore().getContactPhoto(msisdn, normalizedMsisdn, accountId);
		}

		if (null != drawable) {
			// The cast assumes the contact store returns a BitmapDrawable.
			icon = toBitmap((BitmapDrawable)drawable);
		}

		if (icon != null) {
			intent.putExtra("android.intent.extra.shortcut.ICON", icon);
		}
		else {
			// Without a photo bitmap, the shortcut falls back to the default contact picture as an
			// icon resource.
			Parcelable bitmap = Intent.ShortcutIconResource.fromContext(this, R.drawable.default_contact_picture);
			intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", bitmap);
		}

		intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Discards the current list view, builds a new listener around mHandler, and inserts a fresh
	 * friend list limited by maxSelect. The final makeSelect(NONE) call ignores its return value,
	 * and selectedContacts is left as it is.
	 */
	private void showContactList(SelectMode mode) {
		contactsListView.removeAllViews();
		contactListAdapter = new HandlerFriendItemListener(mHandler);
		View view = AppHelper.getAccountInfo().getFriendListView(mode, maxSelect, contactListAdapter);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contactsListView.addView(view, p);
		AppHelper.getAccountInfo().makeSelect(SelectAllOption.NONE);
	}

	public static ProgressDialog getProgressDialog(SelectContactsActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * ab 1 stores one BlacklistEntry and ab 2 stores a BlacklistHolder of all selected contacts.
	 * In both cases the key is ab as a string, "1" or "2". Any other ab gives an empty bundle.
	 */
	private Intent buildBlacklistIntent(int ab, Object target) {
		Intent intent = new Intent();
		intent.putExtra("addblacklist", ab);
		Bundle bundle = new Bundle();
		String name = "";
		String number = "";
		String oldNumber = "";

		if (ab == 1) {
			// A typed string fills the name and old number but leaves number empty.
			if (target instanceof String) {
				name = (String)target;
				oldNumber = (String)target;
			}
			else if (target instanceof FriendInfo2) {
				FriendInfo2 friendInfo = (FriendInfo2)target;
				name = friendInfo.displayName;
				number = friendInfo.name;
				oldNumber = friendInfo.description;
			}

			BlacklistEntry item = new BlacklistEntry();
			item.setNumber(number);
			item.setName(name);
			item.setOldNumber(oldNumber);
			bundle.putSerializable(ab + "", item);
		}
		else if (ab == 2) {
			BlacklistHolder holder = new BlacklistHolder();
			List<BlacklistEntry> items = new ArrayList<BlacklistEntry>();

			for (FriendInfo2 entry : selectedContacts) {
				BlacklistEntry item = new BlacklistEntry();
				item.setNumber(entry.name);
				item.setName(entry.displayName);
				item.setOldNumber(entry.description);
				items.add(item);
			}

			holder.setItems(items);
			bundle.putSerializable(ab + "", holder);
		}

		intent.putExtras(bundle);
		return intent;
	}

	private void returnShortcut(Object target) {
		if (multiChatCheckBox.isChecked()) {
			// A shortcut is only made for a single contact.
			setResult(RESULT_CANCELED);
		}
		else {
			// Typed input keeps flag -1, so createShortcut takes the account-2 photo path.
			String name = "";
			String msisdn = "";
			int flag = -1;

			if (target instanceof String) {
				name = (String)target;
				msisdn = (String)target;
			}
			else if (target instanceof FriendInfo2) {
				FriendInfo2 friendInfo = (FriendInfo2)target;
				name = friendInfo.displayName;
				msisdn = friendInfo.id;
				flag = friendInfo.groupIndex;
			}

			createShortcut(name, msisdn, flag);
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers affect this activity's
	 * selection.
	 */
	public static List getSelectedContacts(SelectContactsActivity activity) {
		return activity.selectedContacts;
	}

	/**
	 * When the launch extras named an existing chat, the picks are sent straight to deliverResult
	 * with that value as the action. Otherwise a GroupChatDialog is shown for the target.
	 */
	private void startGroupChat(Object target) {
		if (chatContactInfo != null) {
			deliverResult(ThirdPartyImManager.getInstance(), chatContactInfo, target);
			finish();
		}
		else {
			GroupChatDialog dialog = new GroupChatDialog(this, target);
			dialog.show();
		}
	}

	/**
	 * In multi mode, one ChatContactInfo is built per selected contact and the set is opened as a
	 * group chat. Otherwise a single ChatContactInfo is built from the typed string or the
	 * FriendInfo2. In both cases the card fields are applied when present, and the activity
	 * finishes.
	 */
	private void sendChatMessage(Object target) {
		if (multiChatCheckBox.isChecked()) {
			List<ChatContactInfo> items = new ArrayList<ChatContactInfo>();
			String stream = null;

			if (streamUri != null) {
				// The stream is passed as the URI's string form, or as null when nothing was
				// shared in.
				stream = "" + streamUri;
			}

			for (FriendInfo2 entry : selectedContacts) {
				ChatContactInfo chatObj = MessageUtil.buildContactInfo(FriendInfo.of(entry), text, stream);

				if (!TextUtils.isEmpty(cardUrl)) {
					chatObj.setCardUrl(cardUrl);
				}

				if (!TextUtils.isEmpty(shortCardUrl)) {
					chatObj.setShortCardUrl(shortCardUrl);
				}

				if (!TextUtils.isEmpty(cardNote)) {
					chatObj.setCardNote(cardNote);
				}

				items.add(chatObj);
			}

			ChatUser user = new ChatUser();
			user.setContactInfoList(items);
			MessageManager.getInstance().openGroupChat(user);
			finish();
		}
		else {
			String stream = null;

			if (streamUri != null) {
				stream = "" + streamUri;
			}

			ChatContactInfo chatObj = null;

			// chatObj stays null when target is neither a String nor a FriendInfo2, and the
			// setters below need a non-null value.
			if (target instanceof String) {
				chatObj = MessageUtil.getContactInfo((String)target, new String[] { text, stream });
			}
			else if (target instanceof FriendInfo2) {
				chatObj = MessageUtil.buildContactInfo(FriendInfo.of((FriendInfo2)target), text, stream);
			}

			if (!TextUtils.isEmpty(cardUrl)) {
				chatObj.setCardUrl(cardUrl);
			}

			if (!TextUtils.isEmpty(shortCardUrl)) {
				chatObj.setShortCardUrl(shortCardUrl);
			}

			if (!TextUtils.isEmpty(cardNote)) {
				chatObj.setCardNote(cardNote);
			}

			// For these two actions only, a chat info of user type 5 is changed to type 4 before
			// the chat opens.
			if (("waka super message".equals(action) || "festival card".equals(action)) && chatObj.getUserType() == 5) {
				chatObj.setUserType(4);
			}

			MessageManager.getInstance().openChatActivity(chatObj);
			finish();
		}
	}

	/**
	 * Returns the chosen chats to the caller instead of opening them. Multi mode sends a ChatUser
	 * with result code 123456. Single mode sends one ChatContactInfo with result code 654321 and
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private void returnChatInfo(Object target) {
		if (multiChatCheckBox.isChecked()) {
			List<ChatContactInfo> items = new ArrayList<ChatContactInfo>();
			String stream = null;

			if (streamUri != null) {
				stream = "" + streamUri;
			}

			for (FriendInfo2 entry : selectedContacts) {
				items.add(MessageUtil.buildContactInfo(FriendInfo.of(entry), text, stream));
			}

			ChatUser user = new ChatUser();
			user.setContactInfoList(items);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("chatContactInfo", user);
			intent.putExtras(bundle);
			setResult(123456, intent);
			finish();
		}
		else {
			String stream = null;

			if (streamUri != null) {
				stream = "" + streamUri;
			}

			ChatContactInfo chatObj = null;

			if (target instanceof String) {
				chatObj = MessageUtil.getContactInfo((String)target, new String[] { text, stream });
			}
			else if (target instanceof FriendInfo2) {
				chatObj = MessageUtil.buildContactInfo(FriendInfo.of((FriendInfo2)target), text, stream);
			}

			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putSerializable("chatContactInfo", chatObj);
			intent.putExtras(bundle);
			setResult(654321, intent);
			finish();
		}
	}

	private void returnNotepad(Object target) {
		ArrayList<String> items = new ArrayList<String>();

		if (multiChatCheckBox.isChecked()) {
			for (FriendInfo2 entry : selectedContacts) {
				items.add(contactKey(entry));
			}
		}
		else if (target instanceof String) {
			String remark = (String)target;
			items.add(remark + "@@" + remark);
		}
		else if (target instanceof FriendInfo2) {
			items.add(contactKey((FriendInfo2)target));
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("NOTEPAD", items);
		intent.putExtras(bundle);
		setResult(2011, intent);
		finish();
		current = null;
	}

	/**
	 * Multi mode builds the holder form and single mode builds the one-entry form. Both are
	 * returned with result code 1.
	 */
	private void returnBlacklist(Object target) {
		Intent intent = null;

		if (multiChatCheckBox.isChecked()) {
			intent = buildBlacklistIntent(2, target);
		}
		else {
			intent = buildBlacklistIntent(1, target);
		}

		setResult(1, intent);
		finish();
	}

	/**
	 * Reads the launching action and sets the static type (which picks the handler in
	 * dispatchResult), maxSelect, selectMode and the title and hint. It must run before
	 * initViews, which copies title and hint into the views. "directly chat" opens the chat
	 * and finishes without setting type, so type keeps whatever an earlier instance left. A null
	 * intent leaves every default.
	 */
	private void readLaunchAction() {
		Intent intent = getIntent();

		if (intent != null) {
			action = intent.getAction();
			Log.e("SelectContacsActivity", "----action--" + action);

			// Most actions are matched with equalsIgnoreCase, but CREATE_SHORTCUT, notepad and the
			// last group of actions use equals and must match case exactly.
			if ("addblacklist".equalsIgnoreCase(action)) {
				type = 2;
				maxSelect = 3;
				setTitles(3);
			}
			else if ("publish".equalsIgnoreCase(action)) {
				type = 1;
				maxSelect = 1;
				setTitles(1);
			}
			else if ("new_message".equalsIgnoreCase(action)) {
				type = 3;
				text = intent.getStringExtra("android.intent.extra.TEXT");
				Bundle extras = intent.getExtras();

				if (extras != null) {
					streamUri = (Uri)extras.get("android.intent.extra.STREAM");
				}

				// maxSelect here and in the branches below is passed to getFriendListView by
				// showContactList.
				maxSelect = 43;
				setTitles(3);
			}
			else if ("send_blessing".equalsIgnoreCase(action)) {
				type = 4;
				maxSelect = 43;
				text = intent.getStringExtra("send_blessing");
				setTitles(3);
			}
			else if ("android.intent.action.CREATE_SHORTCUT".equals(action)) {
				type = 7;
				setTitles(3);
			}
			else if ("directly chat".equalsIgnoreCase(action)) {
				text = intent.getStringExtra("android.intent.extra.TEXT");
				MessageManager.getInstance().openChatById(text);
				finish();
			}
			else if ("tell_friends".equalsIgnoreCase(action)) {
				type = 6;
				maxSelect = 2;
				selectMode = SelectMode.SELECT_MULTIPLE;
				setTitles(2);
			}
			else if ("add contacts".equalsIgnoreCase(action)) {
				type = 8;
				maxSelect = 43;
				setTitles(3);
			}
			else if ("android.intent.action.notepad".equals(action)) {
				type = 10;
				maxSelect = 1;
				setTitles(1);
			}
			else if ("group chat".equals(action)) {
				type = 17;
				maxSelect = 1;
				selectMode = SelectMode.SELECT_MULTIPLE;
				setTitles(3);
				Bundle extras = intent.getExtras();

				if (extras != null) {
					groupMembers = (List)extras.get("group_members");
					chatContactInfo = (String)extras.get("chatContactInfo");
				}
			}
			else if ("group_message".equals(action)) {
				type = 18;
				text = intent.getStringExtra("android.intent.extra.TEXT");
				Bundle extras = intent.getExtras();

				if (extras != null) {
					streamUri = (Uri)extras.get("android.intent.extra.STREAM");
				}

				maxSelect = 3;
				selectMode = SelectMode.SELECT_MULTIPLE;
				setTitles(3);
			}
			else if ("add_group_message".equals(action)) {
				// Shares type 8 with "add contacts", so the pick is returned through
				// returnChatInfo rather than opened.
				type = 8;
				text = intent.getStringExtra("android.intent.extra.TEXT");
				Bundle extras = intent.getExtras();

				if (extras != null) {
					streamUri = (Uri)extras.get("android.intent.extra.STREAM");
				}

				maxSelect = 3;
				selectMode = SelectMode.SELECT_MULTIPLE;
				setTitles(3);
			}
			else if ("waka super message".equals(action)) {
				Bundle extras = intent.getExtras();

				if (extras != null) {
					streamUri = (Uri)extras.get("android.intent.extra.STREAM");
				}

				type = 3;
				maxSelect = 43;
				setTitles(3);
			}
			else if ("festival card".equals(action)) {
				type = 3;
				text = intent.getStringExtra("android.intent.extra.TEXT");
				Bundle extras = intent.getExtras();

				if (extras != null) {
					streamUri = (Uri)extras.get("android.intent.extra.STREAM");
				}

				cardUrl = intent.getStringExtra("card_url");
				shortCardUrl = intent.getStringExtra("card_shorturl");
				cardNote = intent.getStringExtra("card_note");
				maxSelect = 43;
				setTitles(3);
			}
			else {
				text = intent.getStringExtra("android.intent.extra.TEXT");
				Bundle extras = intent.getExtras();

				if (extras != null) {
					streamUri = (Uri)extras.get("android.intent.extra.STREAM");
				}

				type = 3;
				maxSelect = 43;
				setTitles(3);
			}
		}
	}

	/**
	 * Returns the instance set in onCreate, or null after finishWithResult or returnNotepad has
	 * cleared it.
	 */
	public static SelectContactsActivity getInstance() {
		return current;
	}

	/**
	 * Typed text is used as is, in either mode. Multi mode shares to each selected contact's description.
	 */
	private void inviteContacts(Object target) {
		List<String> allitems = new ArrayList<String>();

		if (target instanceof String) {
			allitems.add((String)target);
		}
		else if (multiChatCheckBox.isChecked()) {
			for (FriendInfo2 entry : selectedContacts) {
				allitems.add(entry.description);
			}
		}
		else if (target instanceof FriendInfo2) {
			allitems.add(((FriendInfo2)target).description);
		}

		// The 100 ms sleep runs on the calling thread, and an interrupt is only printed. finish is
		// then called before the share thread starts.
		try {
			Thread.sleep(100);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}

		finish();
		new ShareMessageThread(this, allitems).start();
	}

	/**
	 * The order matters. current is set first, readLaunchAction fills title and hint before
	 * initViews reads them, and showContactList needs the container that initViews found.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		readLaunchAction();
		setContentView(R.layout.new_message_view);
		getWindow().setSoftInputMode(3);
		initViews();
		showContactList(selectMode);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The notify only happens when a stream was shared in.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (streamUri != null) {
				sendBackgroundNotify();
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Entry point for a picked list item. In multi mode it toggles membership, using FriendInfo2
	 * equality for contains and remove. In single mode it dispatches the friend at once.
	 */
	public void selectContacts(FriendInfo2 friend) {
		if (multiChatCheckBox.isChecked()) {
			if (selectedContacts.contains(friend)) {
				selectedContacts.remove(friend);
			}
			else {
				selectedContacts.add(friend);
			}
		}
		else {
			dispatchResult(friend);
		}
	}

	/**
	 * The local text shadows the field of the same name.
	 * Input is trimmed, then cut to 100 characters before it is shown and searched.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString().trim();

		// Visibility is based on the trimmed text, so input made only of spaces hides the
		// typed-entry row and the clear icon.
		if (text.length() == 0) {
			showEdit.setVisibility(View.GONE);
			deleteInput.setVisibility(View.GONE);
		}
		else {
			showEdit.setVisibility(View.VISIBLE);
			deleteInput.setVisibility(View.VISIBLE);
		}

		final int MAX_INPUT_LEN = 100;

		if (text.length() > MAX_INPUT_LEN) {
			text = text.substring(0, MAX_INPUT_LEN);
		}

		showEditBox.setText(text);
		// Filters the friend list by the same trimmed and capped text that is shown in the
		// typed-entry row.
		AppHelper.getAccountInfo().showSearchResult(text);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}

	/**
	 * Dispatches by view id. Cases that are not listed are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.message_list_item_multiplayerChat:
				// Checking the box switches the list to multiple selection and shows the
				// OK/Check-all/Cancel bar. Unchecking it restores the search box and single
				// selection. Both paths rebuild the list and clear the search text.
				if (multiChatCheckBox.isChecked()) {
					checkLabelRes = R.string.edit_message_checkall;
					AppHelper.getAccountInfo().setStyle(SelectMode.SELECT_MULTIPLE);
					bottomBar.setVisibility(View.VISIBLE);
					editBox.setVisibility(View.GONE);
					showContactList(SelectMode.SELECT_MULTIPLE);
				}
				else {
					AppHelper.getAccountInfo().setStyle(SelectMode.SELECT_SINGLE);
					bottomBar.setVisibility(View.GONE);
					editBox.setVisibility(View.VISIBLE);
					showContactList(SelectMode.SELECT_SINGLE);
				}

				searchEditBox.setText("");
				showEdit.setVisibility(View.GONE);
				break;

			case R.id.delete_input:
				showEdit.setVisibility(View.GONE);
				deleteInput.setVisibility(View.GONE);
				showEditBox.setText("");
				searchEditBox.setText("");
				break;

			case R.id.show_edit:
				Log.d("slect", "clicked show_edit_box");
				// The text comes from the echoed row, which was already trimmed and capped at 100
				// characters, and it must pass isValidContact before it is dispatched.
				String mdn = showEditBox.getText().toString();

				if (MessageUtil.isValidContact(mdn)) {
					dispatchResult(mdn);
				}
				else {
					Toast.makeText(DsmApp.getContext(), DsmApp.getContext().getString(R.string.operation_msg_input_wrong), Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.bottom_button_ok:
				// Type 17 gets the live selection list and breaks before the clear below, so the
				// picks survive while the group chat is being set up.
				if (type == 17) {
					startGroupChat(selectedContacts);
					break;
				}

				// With exactly one pick the checkbox is unchecked, so the handler takes its
				// single-contact branch. setChecked does not fire onClick, so the list is not
				// rebuilt.
				if (selectedContacts.size() == 1) {
					multiChatCheckBox.setChecked(false);
					dispatchResult(selectedContacts.get(0));
				}
				else if (selectedContacts.size() > 1) {
					// With several picks, a copy is passed as target because the live list is
					// cleared right after. The handlers still read selectedContacts, since the
					// checkbox stays checked.
					List<FriendInfo2> contactsList = new ArrayList<FriendInfo2>();
					
					contactsList.addAll(selectedContacts);
					dispatchResult(contactsList);
				}
				else {
					Toast.makeText(this, getResources().getString(R.string.msg_warning), Toast.LENGTH_SHORT).show();
				}

				// Runs after every non-group-chat OK press, including the empty case that only
				// shows a warning.
				selectedContacts.clear();
				break;

			case R.id.bottom_button_checkall:
				toggleSelectAll();
				break;

			case R.id.bottom_button_cancel:
				selectedContacts.clear();
				finish();
				break;
		}
	}

	/**
	 * Types 6, 17 and 18 reopen in multi mode with the box checked. Their selection is kept, and
	 * the listed group members are added without duplicates. Every other type is reset to single
	 * mode, with the search cleared and the list rebuilt.
	 */
	protected void onResume() {
		super.onResume();
		checkLabelRes = R.string.edit_message_checkall;

		if ((type != 6) && (type != 17) && (type != 18)) {
			searchEditBox.setText("");
			multiChatCheckBox.setChecked(false);
			editBox.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			showEdit.setVisibility(View.GONE);
			showContactList(SelectMode.SELECT_SINGLE);
		}
		else {
			multiChatCheckBox.setChecked(true);
			AppHelper.getAccountInfo().setStyle(SelectMode.SELECT_MULTIPLE);
			bottomBar.setVisibility(View.VISIBLE);
			editBox.setVisibility(View.GONE);

			if (groupMembers != null) {
				// makeSelect with the member list returns the matching friends, and a null result
				// adds nothing.
				List<FriendInfo2> friends = AppHelper.getAccountInfo().makeSelect(groupMembers);

				if (friends != null) {
					for (FriendInfo2 friend : friends) {
						if (!selectedContacts.contains(friend)) {
							selectedContacts.add(friend);
						}
					}
				}
			}
		}
	}

	/**
	 * Binds every widget and listener that onClick and onTextChanged use, so it must run after
	 * setContentView.
	 */
	private void initViews() {
		TextView titleView = (TextView)findViewById(R.id.choose_contacts);
		titleView.setText(title);
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		// Moving focus to the title keeps the search box from taking focus when the screen opens.
		titleView.requestFocus();
		titleView.requestFocusFromTouch();
		multiChatCheckBox = (CheckBox)findViewById(R.id.message_list_item_multiplayerChat);
		multiChatCheckBox.setOnClickListener(this);
		bottomBar = (LinearLayout)findViewById(R.id.select_contacts_bottom);
		searchEditBox = (EditText)findViewById(R.id.contacts_edit_box);
		deleteInput = (ImageView)findViewById(R.id.delete_input);
		deleteInput.setOnClickListener(this);
		searchEditBox.setHint(hint);
		searchEditBox.addTextChangedListener(this);
		editBox = (LinearLayout)findViewById(R.id.edit_box);
		showEdit = (LinearLayout)findViewById(R.id.show_edit);
		showEditBox = (TextView)findViewById(R.id.show_edit_box);
		showEdit.setOnClickListener(this);
		contactsListView = (LinearLayout)findViewById(R.id.contacts_list_view);
		Button okButton = (Button)findViewById(R.id.bottom_button_ok);
		okButton.setOnClickListener(this);
		checkAllButton = (Button)findViewById(R.id.bottom_button_checkall);
		checkAllButton.setOnClickListener(this);
		Button cancelButton = (Button)findViewById(R.id.bottom_button_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Stores the dialog and a cancelable progress dialog where the static getters can expose them,
	 * then starts CreateGroupThread with the prompt and target.
	 */
	public void createGroupChat(RotateImageView fingerPrintView, FrameLayout fingerView, LinearLayout scanView, String prompt, Object target, GroupChatDialog dialog) {
		groupChatDialog = dialog;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.group_chat_creating));
		progressDialog.setCancelable(true);
		progressDialog.show();
		Thread thread = new CreateGroupThread(this, prompt, target);
		thread.start();
	}

	/**
	 * Public, so code outside this class can show a short toast on this activity.
	 */
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
