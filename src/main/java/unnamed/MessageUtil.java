/*
 * Static helpers behind the message list. They queue background loads through TaskManager, send
 * and store SMS, build ChatContactInfo records for friends and strangers, route number taps to a
 * chat or a contact action dialog, and read and write the SMS provider. Each load kind keeps one
 * handle field. Starting that kind again cancels the previous handle under stateLock before a new
 * task is queued, and clearTasks drops all handles. Feedback from any thread goes through handler,
 * which runs on the main looper.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageUtil {
	public static boolean enabled = false;
	/**
	 * Handles of the latest queued task for each load kind; the start method of that kind cancels
	 * the old handle before replacing it.
	 */
	private static TaskHandle allMessageRequest;
	private static TaskHandle smsTask;
	private static TaskHandle imTask;
	private static TaskHandle sentTask;
	private static TaskHandle groupTask;

	/**
	 * Guards cancelling and clearing of the handle fields; each new handle is assigned after the
	 * lock is released.
	 */
	private static Object stateLock = new Object();// for lock
	/**
	 * Bound to the main looper, so toasts requested from worker threads appear on the UI thread.
	 */
	public static Handler handler = new MessageHandler(Looper.getMainLooper());
	/**
	 * Plain flag written by setPaused and read only through isPaused in this class.
	 */
	private static boolean paused;

	/**
	 * Also synchronized on the class, so two callers cannot interleave cancel and reassign. The
	 * logged time covers only queuing the task, not loading.
	 */
	public synchronized static void loadAllMessages(
			final MessageTabAdapter adapter) {
		long startTime = System.currentTimeMillis();
		synchronized (stateLock) {
			TaskManager.cancelHandle(allMessageRequest);
		}
		LoadMessagesTask task = new LoadMessagesTask(adapter);
		allMessageRequest = TaskManager.getInstance().runMessageListTask(task,
				"GetAllMessage");
		Log.d("MessageViewBuilder", "startTask used time---"
				+ (System.currentTimeMillis() - startTime));
	}

	public static void startUiRefresh(final MessageTabAdapter adapter,
			int threadType, final List messages) {
		synchronized (MessageUtil.stateLock) {
			if (sentTask != null)
				TaskManager.cancelHandle(sentTask);
		}
		sentTask = TaskManager.getInstance().runMessageListTask(
				new SendListTask(adapter, threadType, messages), "UIRefresh");
	}

	/**
	 * Queues a GroupLoadTask under the SMS tag after cancelling the previous SMS handle;
	 * startGroupLoad queues a ContactLoadTask instead.
	 */
	public static void startSmsLoad(final MessageTabAdapter adapter,
			final Context context) {
		synchronized (stateLock) {
			if (smsTask != null)
				TaskManager.cancelHandle(smsTask);
		}
		smsTask = TaskManager.getInstance().runMessageListTask(
				new GroupLoadTask(adapter, context), "SMS");
	}

	public static void startImLoad(final MessageTabAdapter adapter,
			final Context context, final String imType) {
		synchronized (stateLock) {
			if (imTask != null) TaskManager.cancelHandle(imTask);
		}
		imTask = TaskManager.getInstance().runMessageListTask(
				new ListQueryTask(adapter, context, imType), "IM");
	}

	/**
	 * Maps a message category to a chat type: 1 gives 4, 2 gives 1, 3 to 5 give 9, 6 gives 8, and
	 * anything else gives -1.
	 */
	public static int getMessageType(int messageCategory) {
		int type = -1;
		switch (messageCategory) {
		case 1:
			type = 4;
			break;
		case 2:
			type = 1;
			break;
		case 3:
		case 4:
		case 5:
			type = 9;
			break;
		case 6:
			type = 8;
			break;
		default:
			break;
		}
		return type;
	}

	/** The SMS of one address (or thread id, with flag) as chat messages. */
	public static List getMessages(String key, boolean flag) {
		return MessageLogic.getInstance(DsmApp.getContext()).getPersonalSms(key, flag);
	}

	/**
	 * Sends the text and stores the returned row id on the message, so the id is -1 or 0 when
	 * sending was skipped or the row was not stored.
	 */
	public static void assignMessageId(final String address,
			final ChatMessage msg) {
		long id = sendSms(address, msg.getMessage());
		msg.setId(id);
	}

	/**
	 * Returns -1 for a null destination or a failed sent-box insert. It returns 0 when no
	 * subscriber id is found, after a toast code is posted. Otherwise it returns the id of the new
	 * sent-box row.
	 */
	public static long sendSms(String destination, String text) {
		if (destination == null) {
			return -1l;
		}
		String id = "0";
		Context context = DsmApp.getContext();
		if (!checkSimAvailable()) {
			return Long.valueOf(id);
		}
		SmsManager smsMgr = SmsManager.getDefault();
		// Only the radio call uses the formatted number; the stored row below keeps the
		// destination as given.
		String sendTo = formatPhoneNumber(destination);
		Intent it = new Intent("SMS_SEND_ACTIOIN");
		Intent deliveryIt = new Intent("SMS_DELIVERED_ACTION");
		ArrayList<String> smsBodys = new ArrayList<String>();
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		// All parts share one sent and one delivery PendingIntent, each with request code 0, so a
		// multipart send reports through the same two broadcasts.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, it, 0);
		ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
				deliveryIt, 0);
		// divideMessage splits text longer than one SMS into parts; a null text is kept as a
		// single null part.
		if (text != null) {
			smsBodys = smsMgr.divideMessage(text);
		} else {
			smsBodys.add(text);
		}
		try {
			// More than one part uses the multipart API with one intent per part, and a single
			// part uses sendTextMessage; an empty list sends nothing.
			if (smsBodys.size() > 1) {
				for (int i = 0; i < smsBodys.size(); i++) {
					sentIntents.add(sentPI);
					deliveryIntents.add(deliverPI);
				}
				smsMgr.sendMultipartTextMessage(sendTo, null, smsBodys,
						sentIntents, deliveryIntents);
			} else if (smsBodys.size() == 1) {
				smsMgr.sendTextMessage(sendTo, null, smsBodys.get(0), sentPI,
						deliverPI);
			}
		} catch (Exception e) {
			// A send failure is only printed, and the sent-box row is still written.
			e.printStackTrace();
		}
		ContentValues values = new ContentValues();
		values.put("address", destination);
		values.put("body", text);
		ContentResolver resolver = context.getContentResolver();
		Uri uri = resolver.insert(Uri.parse("content://sms/sent"), values);
		if (uri == null) {
			handler.sendEmptyMessage(3);
			return -1l;
		}
		// The row id is the text after the last slash of the returned uri; for example, a uri
		// ending in /42 gives 42.
		id = uri + "";
		int index = id.lastIndexOf("/");
		if (id.length() > index) {
			id = id.substring(index + 1);
		}
		return Long.valueOf(id);
	}

	/**
	 * Treats a missing TelephonyManager or an empty subscriber id as no SIM. In that case it posts
	 * code 1 on CDMA phones and 0 otherwise, then returns false.
	 */
	public static boolean checkSimAvailable() {
		TelephonyManager tm = (TelephonyManager) DsmApp.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null || TextUtils.isEmpty(tm.getSubscriberId())) {
			if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
			return false;
		}
		return true;
	}

	/**
	 * Empty input returns null. GSM and no-radio phones keep the number, and CDMA replaces every
	 * plus sign with 00, so +4412 becomes 004412. Any other phone type yields an empty string.
	 */
	public static String formatPhoneNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		TelephonyManager tm = (TelephonyManager) DsmApp.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();
		String telNum = "";
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
			telNum = number;
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			telNum = number;
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			telNum = number.replaceAll("\\+", "00");
			break;
		default:
			break;
		}
		return telNum;
	}

	/**
	 * Known friends go through buildContactInfo. Anyone else gets type 5, an empty display name
	 * and the app-user flag off. The varargs count only when exactly two are given, message text
	 * first and file uri second; otherwise the message is empty and the uri null.
	 */
	public static ChatContactInfo getContactInfo(final String number,
			String... infoString) {
		FriendInfo friend = findFriend(number);
		ChatContactInfo contactInfo = null;
		if (friend != null) {
			contactInfo = MessageUtil.buildContactInfo(friend, infoString);
		} else {
			String content = "";
			String uriString = null;
			if (infoString != null && infoString.length == 2) {
				content = infoString[0];
				uriString = infoString[1];
			}
			contactInfo = new ChatContactInfo("", number, 5);
			contactInfo.setFileUri(uriString);
			contactInfo.setMsg(content);
			contactInfo.setDsmUser(false);
		}
		return contactInfo;
	}

	/**
	 * friend.type picks the chat type and id. Type 1 gives chat type 1 with the account as id.
	 * Type 8 uses the account and maps subType 1 to 4 onto types 6 to 9, with any other subtype
	 * giving -2. Any other friend type gives 4 with the plain number. Only types 1 and 8 mark an
	 * app user.
	 */
	public static ChatContactInfo buildContactInfo(FriendInfo friend,
			String... infoString) {
		String pureNumber = friend.number;
		int type = -2;
		boolean isDsmUser = false;
		Log.e("MessageUtil", "friend type----->" + friend.type);
		switch (friend.type) {
		case 1:
			type = 1;
			isDsmUser = true;
			pureNumber = friend.account;
			break;
		case 8:
			pureNumber = friend.account;
			switch (friend.subType) {
			case 1:
				type = 6;
				break;
			case 2:
				type = 7;
				break;
			case 3:
				type = 8;
				break;
			case 4:
				type = 9;
				break;
			case 5:
				Log.d("MessagUtil", "--Do not support----");
				type = -2;
				break;
			default:
				type = -2;
				break;
			}
			isDsmUser = true;
			break;

		default:
			isDsmUser = false;
			type = 4;
			break;
		}
		String content = "";
		String uriString = null;
		if (infoString != null && infoString.length == 2) {
			content = infoString[0];
			uriString = infoString[1];
		}
		ChatContactInfo info = new ChatContactInfo(friend.displayName, pureNumber, type);
		info.setFileUri(uriString);
		info.setMsg(content);
		info.setDsmUser(isDsmUser);
		return info;
	}

	/**
	 * Type 2 opens friend details by the raw number with contact id -1. Other types normalize the
	 * number and look up a friend. A found friend's details open by userId and contact id; a
	 * missing userId passes null for type 1 and an empty string otherwise. When no friend is
	 * found, the contact action dialog is shown.
	 */
	public static void openChat(final String number, int type) {
		if (type == 2) {
			FriendHelper.showFriendDetails(number, -1L);
		} else {
			String pureNumber = PhoneNumbers.normalizePhoneNumber(number);
			FriendInfo friend = findFriend(pureNumber);
			if (friend != null) {
				String name = "";
				if (friend.userId == null) {
					if (type == 2) {
						name = number;
					} else if (type == 1) {
						name = null;
					}
				} else {
					name = friend.userId;
				}
				FriendHelper.showFriendDetails(name, friend.contactId);
			} else {
				showContactActionDialog(number, number, type);
			}
		}
	}

	/**
	 * Item order matters: ContactActionListener treats position 0 as add contact and 1 as the
	 * blacklist action, and it gets the same label resource to tell adding from removing.
	 */
	private static void showContactActionDialog(final String displayName, final String number,
			final int type) {
		final ThirdPartyIMService service = ThirdPartyImManager.getInstance();

		int blacklistActionRes = getBlacklistActionRes(type, service, number);
		String addToLocalContact = DsmApp.getContext().getResources()
				.getString(R.string.message_list_item_add_contact);
		String[] options = { addToLocalContact,
				DsmApp.getContext().getResources().getString(blacklistActionRes) };
		new AlertDialog.Builder(AppConfig.currentActivity)
				.setItems(
						options,
						new ContactActionListener(displayName, number, blacklistActionRes,
								type, service)).show();
	}

	/**
	 * Starts from the add label and switches to the remove label when this type's check returns
	 * true. Type 1 asks the local blacklist, type 2 calls hasFriend on the IM service, and other
	 * types only log.
	 */
	private static int getBlacklistActionRes(int type, ThirdPartyIMService service, String number) {
		boolean isBlocked = false;
		int blacklistActionRes = R.string.message_list_item_add_blacklist;
		switch (type) {
		case 1:
			isBlocked = BlacklistManager.isBlacklisted(number, DsmApp.getContext());
			break;
		case 2:
			isBlocked = service.hasFriend(number);
			break;

		default:
			Log.i("MessageUtil", "user type is =" + number);
			break;
		}
		if (false != isBlocked) {
			blacklistActionRes = R.string.message_list_item_remove_blacklist;
		}
		return blacklistActionRes;
	}

	/**
	 * Phone extras are added only for a non-empty number. Without a current activity the
	 * application context starts the screen, which on Android needs FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void addToContacts(final String displayName, final String number) {
		Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
		intent.setType("vnd.android.cursor.item/contact");
		intent.putExtra("name", displayName);
		if (!TextUtils.isEmpty(number)) {
			intent.putExtra("phone_type", 2);
			intent.putExtra("phone", number);
		}
		if (AppConfig.currentActivity != null)
			AppConfig.currentActivity.startActivity(intent);
		else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DsmApp.getContext().startActivity(intent);
		}
	}

	static void showToast(final String msg) {
		Toast.makeText(DsmApp.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isValidContact(String number) {
		boolean valid = false;
		if (number != null) {
			valid = number.trim().matches("\\+?[\\d]+");
			boolean validGmail = (number.trim().matches("\\w+@\\w+\\.\\w{1,3}"))
					? true
					: false;
			valid = validGmail || valid;
		}
		return valid;
	}

	/**
	 * Strips dialing separators only when Android judges the number global, then applies the
	 * plus-and-digits test; null or empty gives false.
	 */
	public static boolean isPhoneNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		String stripped = PhoneNumberUtils.isGlobalPhoneNumber(number)
				? PhoneNumberUtils.stripSeparators(number)
				: number;
		return stripped.trim().matches("\\+?[\\d]+");
	}

	/**
	 * Returns realNos, pureNumber and displayNo in that order. Input containing a dash is
	 * displayed as given. Input starting with AppConfig.msdn drops that prefix for realNos.
	 * Anything else is normalized for realNos and kept as pureNumber. Null input throws.
	 */
	public static String[] parseNumberVariants(String destination) {
		String realNos;
		String pureNumber;
		String displayNo;
		if (destination.contains("-")) {
			realNos = PhoneNumberUtils.stripSeparators(destination);
			pureNumber = PhoneNumbers.normalizePhoneNumber(destination);
			displayNo = destination;
		} else if (destination.startsWith(AppConfig.msdn)) {
			realNos = destination.substring(AppConfig.msdn.length());
			pureNumber = destination;
			displayNo = formatDisplayNumber(realNos);
		} else {
			realNos = PhoneNumbers.normalizePhoneNumber(destination);
			pureNumber = destination;
			displayNo = formatDisplayNumber(destination);
		}

		return new String[] { realNos, pureNumber, displayNo };
	}

	/**
	 * Inserts a dash after the first, fourth and seventh characters, so 1234567890 becomes
	 * 1-234-567-890. Null, blank input, or input starting with AppConfig.msdn gives an empty
	 * string.
	 */
	public static String formatDisplayNumber(String value) {
		Log.d("----","---value---"+value);
		String result = "";
		if (!TextUtils.isEmpty(value) && value.trim().length() != 0) {
			StringBuilder sb = new StringBuilder();
			if (!value.startsWith(AppConfig.msdn)) {
				for (int i = 0; i < value.length(); i++) {
					sb.append(value.charAt(i));
					if (i == 0 || i == 3 || i == 6) {
						sb.append("-");
					}
				}
			}
			result = sb.toString();
			Log.d("----","---result---"+result);
		}
		return result;
	}

	/**
	 * Returns 0, which is never a valid resource id, for a null or unknown provider name.
	 */
	public static int getImIconRes(String provider) {
		int imIconRes = 0;
		if ("im".equals(provider)) {
			imIconRes = R.drawable.ico_message_im;
		} else if ("msn".equals(provider)) {
			imIconRes = R.drawable.ico_message_msn;
		} else if ("gtalk".equals(provider)) {
			imIconRes = R.drawable.ico_message_gtalk;
		} else if ("icq".equals(provider)) {
			imIconRes = R.drawable.ico_message_icq;
		} else if ("yahoo".equals(provider)) {
			imIconRes = R.drawable.ico_message_yahoo;
		}
		return imIconRes;
	}

	/**
	 * Starts a new thread per call, so deletion is asynchronous and its failures are only printed.
	 */
	public static void deleteSms(final long id) {
		new Thread(new DeleteSmsTask(id)).start();
	}

	/**
	 * Marks as read only received rows, type 1, whose address and body match exactly. Returns the
	 * number of rows updated, 0 when none match.
	 */
	public static int markSmsRead(Context context, String body, String address) {
		Uri uri = Uri.parse("content://sms/");
		ContentValues values = new ContentValues();
		values.put("read", 1);
		return context.getContentResolver().update(uri, values,
				"address=? and body=? and type=1", new String[] { address, body });
	}

	/**
	 * A contact id of -1 counts as not present.
	 */
	public static boolean isInContacts(String contact) {
		return -1L != AppHelper.getCurrentUser().getContactId(contact);
	}

	public static String getDsmId() {
		return AppConfig.dsmId;
	}

	/**
	 * refresh the stored friend information for a number in the background
	 * 
	 * @param number
	 */
	public static void refreshFriendInfo(SettingsStore friend, String number) {
		// Returns at once, and the thread skips a null store or an empty number.
		new FriendRefreshThread(friend, number).start();
	}

	/**
	 * With isConfirm true, shows an OK and Cancel dialog. OK saves the entry and refreshes the
	 * list for that number after 100 ms, while Cancel does nothing. With false, the entry is saved
	 * at once with no list refresh.
	 */
	public static void confirmAddContact(String alias, final String number,
			boolean isConfirm) {
		if (isConfirm) {
			String message = DsmApp.getContext().getResources()
					.getString(R.string.sure_to_add);
			new AlertDialog.Builder(DsmApp.getContext())
					.setMessage(message)
					.setPositiveButton(DsmApp.getContext().getResources()
							.getString(R.string.ok),
							new AddContactConfirmListener(alias, number))
					.setNegativeButton(
							DsmApp.getContext().getResources()
									.getString(R.string.cancel),
							new NoopClickListener()).show();
		} else {
			new MessageUtil().addContactRecord(alias, number);
		}
	}

	/**
	 * Saves a one-entry list to the blacklist store with the old number equal to the new one. As
	 * an instance method, static callers create a throwaway MessageUtil.
	 */
	final void addContactRecord(String alias, String number) {
		BlacklistEntry entry = new BlacklistEntry();
		entry.setName(alias);
		entry.setNumber(number);
		entry.setOldNumber(number);
		List<BlacklistEntry> entries = new ArrayList<BlacklistEntry>();
		entries.add(entry);
		BlacklistManager.saveBlacklist(entries, DsmApp.getContext());
	}

	public static void setPaused(boolean state) {
		paused = state;
	}

	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Forgets every handle without cancelling, so later start calls no longer cancel tasks queued
	 * before this.
	 */
	public static void clearTasks() {
		synchronized (stateLock) {
			smsTask = null;
			imTask = null;
			allMessageRequest = null;
			sentTask = null;
			groupTask = null;
		}
	}

	private static long lastTime = 0l;

	public static void startGroupLoad(final MessageTabAdapter adapter,
			final Context context) {
		synchronized (stateLock) {
			if (groupTask != null)
				TaskManager.cancelHandle(groupTask);
		}
		groupTask = TaskManager.getInstance().runMessageListTask(
				new ContactLoadTask(adapter, context), "GROUP");
	}

	/**
	 * Deletes the whole conversation through the combined mms-sms provider on the calling thread;
	 * a null id becomes the text null in the uri.
	 */
	public static void deleteConversation(String threadId) {
		Log.d("MessageUtil", "---thread_id----" + threadId);
		Uri deleteUri = Uri.parse("content://mms-sms/conversations/" + threadId);
		Context context = DsmApp.getContext();
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(deleteUri, null, null);
	}

	/**
	 * Only a result of 1 from getFriendCount gives true; 2 and every other value give false.
	 */
	public static boolean isBlocked(String number) {
		int contactStatus = AppHelper.getSessionCache().getFriendDataSource().getFriendCount(number);
		boolean isBlocked = false;
		switch (contactStatus) {
		case 1:
			isBlocked = true;
			break;
		case 2:
			break;
		default:
			break;
		}
		return isBlocked;
	}

	/**
	 * Falls back to the number when the display name is empty and maps the category with
	 * getMessageType. The app-user flag stays true unless the type is 1, where isBlocked decides.
	 * Then the chat opens.
	 */
	public static void addRecentContact(String displayName, String number,
			int genera) {
		Log.e("MessageUtil", "--type=--" + genera);
		String name = displayName;
		if (TextUtils.isEmpty(displayName)) {
			name = number;
		}
		int type = getMessageType(genera);
		boolean isDsmMember = true;
		if (1 == type) {
			isDsmMember = isBlocked(number);
		}
		ChatContactInfo info = new ChatContactInfo(name, number, type);
		info.setDsmUser(isDsmMember);
		MessageManager.getInstance().openChatActivity(info);
	}

	public static void notifyImChanged() {
		Intent changeIntent = new Intent("com.huawei.android.dsm.notifiy.im");
		DsmApp.getContext().sendBroadcast(changeIntent);
	}

	public static void refreshUnreadState() {
		Thread thread = new UnreadRefreshThread();
		thread.start();
	}

	/**
	 * A comma lists each part in a pick dialog, so 111,222 shows two items; parts are not trimmed.
	 * The chosen part, or the whole number without a comma, goes to handleSelectedNumber.
	 */
	public static void chooseNumberAndAct(String displayName, String number,
			int msgType) {
		if (number != null && number.contains(",")) {
			String[] numbers = number.split(",");
			new AlertDialog.Builder(DsmApp.getContext())
					.setItems(
							numbers,
							new MultiNumberSendListener(displayName, numbers,
									msgType)).show();
		} else {
			MessageUtil.handleSelectedNumber(displayName, number, msgType);
		}
	}

	/**
	 * Type 2 opens the chat directly. Other types look the number up among the current user's
	 * numbers. Found opens the chat, and not found shows the contact action dialog.
	 */
	static void handleSelectedNumber(String displayName, String number,
			int msgType) {
		if (msgType == 2) {
			MessageUtil.openChat(number, msgType);
		} else {
			String realNumber = AppHelper.getCurrentUser().findNumber(
					number, false);
			if (!TextUtils.isEmpty(realNumber)) {
				MessageUtil.openChat(number, msgType);
			} else {
				MessageUtil.showContactActionDialog(displayName, number,
						msgType);
			}
		}
	}

	/**
	 * action of open number
	 * 
	 * @param number
	 * @param msgType
	 */
	public static void showNumberChoice(String number, int msgType) {
		// Unlike chooseNumberAndAct, a picked number goes straight to openChat with no lookup.
		if (number != null && number.contains(",")) {
			String[] numbers = number.split(",");
			new AlertDialog.Builder(DsmApp.getContext())
					.setItems(numbers,
							new MultiNumberOpenListener(numbers, msgType))
					.show();
		} else {
			MessageUtil.openChat(number, msgType);
		}
	}

	/**
	 * Without a thread id, queries the mms-sms threadID uri with the address as recipient and
	 * takes the first _id. If nothing comes back, the id stays as passed. The row is inserted with
	 * type 3, and insert failures are only printed.
	 */
	public static void saveSentSms(String threadId, String text,
			String address) {
		ContentValues values = new ContentValues();
		if (TextUtils.isEmpty(threadId)) {
			Uri.Builder uriBuilder = Uri.parse("content://mms-sms/threadID")
					.buildUpon();
			uriBuilder.appendQueryParameter("recipient", address);
			Uri spcUri = uriBuilder.build();
			Cursor thread = DsmApp
					.getDbContext()
					.getContentResolver()
					.query(spcUri, new String[] { "_id" }, null,
							null, null);
			try {
				if (thread != null && thread.moveToFirst()) {
					threadId = String.valueOf(thread.getLong(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (thread != null) {
					thread.close();
				}
			}
		}
		values.put("thread_id", threadId);
		values.put("body", text);
		values.put("type", 3);
		try {
			DsmApp.getContext().getContentResolver()
					.insert(Uri.parse("content://sms/sent"), values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loaded friend (app user, contact or third-party account) with this number or id, or
	 * null.
	 */
	private static FriendInfo findFriend(String number) {
		FriendInfo2 friend = AppHelper.getSessionCache().getFriendDataSource().getFriend(number);
		return friend == null ? null : FriendInfo.of(friend);
	}
}
