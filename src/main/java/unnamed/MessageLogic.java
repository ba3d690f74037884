/*
 * Builds the conversation list for a messenger screen by reading SMS threads from the Android
 * telephony providers and merging them with instant-message entries from ChatMessageManager and
 * group-room messages. The three sources are cached in the conversations, imMessages and groups
 * fields of a single shared instance. getAllConversations reloads all three caches and then starts
 * an ItemLoadThread on the combined list, while the collect methods only rebuild a list from
 * whatever the caches hold. registerFlush2 keeps a conversations cursor open to carry a change
 * observer, and reset tears that down and empties every cache.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageLogic {

	/**
	 * Created once by getInstance, so every caller shares the same caches and the context of the
	 * first caller.
	 */
	private static MessageLogic instance;

	/**
	 * Context of the first getInstance caller; registerFlush2 swaps in the application context if
	 * this is null.
	 */
	Context context;
	/*
	 * 会话数据
	 */
	private List conversations = new ArrayList();
	/*
	 * 即时消息
	 */
	private HashMap imMessages = new HashMap();

	/*
	 * 全局会话变化监听
	 */
	ListCallback flushListener;

	private static boolean isOldSdk = Integer.valueOf(Build.VERSION.SDK)
			.intValue() < 5;

	/**
	 * Held open only so conversationObserver has a cursor to listen on; registerFlush2 and reset
	 * unregister and close it.
	 */
	private Cursor conversationCursor;
	private ContentObserver conversationObserver;
	/**
	 * getFriendCache hands out this live map, and reset clears it.
	 */
	private Map friendCache = new HashMap();

	/**
	 * Looked up by fillContactName with recipient ids as keys; reset clears it.
	 */
	private Map contactNames = new HashMap();

	/**
	 * Group-room messages filled by loadGroups; removeConversation drops category 7 items from
	 * here.
	 */
	private List groups = new ArrayList();

	private MessageLogic(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two threads racing on the first call still get one instance; later context
	 * arguments are ignored.
	 */
	public static synchronized MessageLogic getInstance(Context context) {
		if (instance == null) {
			instance = new MessageLogic(context);
		}
		return instance;
	}

	/**
	 * 名称 : getThreadType 功能描述 : 获得会话中短信的类型，查询失败时为 "-1"
	 * 
	 * @param threadId
	 * @return
	 */
	private String getThreadType(long threadId) {
		// Stays "-1" when the thread has no row or the query throws.
		String sms_message_type = "-1";
		// The selection closes the provider's WHERE parenthesis early and appends a GROUP BY on
		// thread_id, so the query yields one row for the thread; its int type becomes a string,
		// e.g. 2 gives "2".
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://sms/"), new String[] { "type" },
				"thread_id ='" + threadId + "') group by (thread_id", null,
				null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				sms_message_type = ""
						+ cursor.getInt(cursor.getColumnIndex("type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sms_message_type + "";
	}

	private Cursor queryMessages(String address, boolean isId) {
		Cursor cursor = null;
		// A null or empty address yields a null cursor, which every caller checks before use.
		if (!TextUtils.isEmpty(address)) {
			// With isId the argument already is a thread id; otherwise getThreadId resolves it and
			// returns "0" when nothing matches.
			String threadId = isId ? address : getThreadId(address);
			Uri messageUri = Uri.parse("content://sms/");
			// The projection is one packed string that strips hyphens into a column named number,
			// e.g. "555-1234" becomes "5551234"; rows come oldest first, and the caller must close
			// the cursor.
			cursor = DsmApp
					.getDbContext()
					.getContentResolver()
					.query(messageUri,
							new String[] { "_id,"
									+ "replace(address,'-','') number"
									+ ",date" + ",body" + ",type" + ",read" },
							"thread_id=?", new String[] { threadId },
							"date asc");
		}
		return cursor;
	}

	private void startSyncThread(BaseMsgData data) {
		// A new thread is started on every call; loadConversations calls this once for each unread
		// SMS thread.
		SmsUnreadCountThread thread = new SmsUnreadCountThread(this, data);
		thread.start();

	}

	private String getAddress(String addressId) {
		String address = "";
		Cursor cursor = null;
		try {
			// addressId is a canonical-address _id. The result is "" when no row exists or the query
			// throws.
			cursor = queryCanonicalAddress(addressId);
			if (cursor != null && cursor.moveToFirst()) {
				address = cursor.getString(cursor.getColumnIndex("address"));
			}
		} catch (Exception e) {
			// Closing and nulling here keeps the finally block from closing the same cursor a
			// second time.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return address;
	}

	private String getThreadId(String address) {
		// Resolves the thread in two lookups: address to canonical address _id, then that _id to
		// the conversation whose recipient_ids equals it exactly, so only threads with that single
		// recipient match.
		Uri messageUri = Uri.parse("content://mms-sms/canonical-addresses");
		// Returned unchanged when either lookup finds no row or throws.
		String threadId = "0";
		// The variants fill the three placeholders of the selection, so the selection-argument
		// count must stay at three.
		String[] variants = MessageUtil.parseNumberVariants(address);
		Cursor cursor = DsmApp
				.getDbContext()
				.getContentResolver()
				.query(messageUri,
						new String[] { "_id" },
						"address=? or address=? or address=?",variants,null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				Uri.Builder builder = Uri.parse(
						"content://mms-sms/conversations").buildUpon();
				// The simple form of the conversations URI is the one queried for recipient_ids
				// here and in loadConversations.
				builder.appendQueryParameter("simple", "true");
				Cursor thread = context.getContentResolver().query(
						builder.build(), new String[] { "_id" },
						"recipient_ids=?", new String[] { id }, null);
				try {
					if (thread != null && thread.moveToFirst()) {
						threadId = thread.getString(cursor
								.getColumnIndex("_id"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (thread != null) {
						thread.close();
						thread = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return threadId;
	}

	/**
	 * 名称 : getMessageType 功能描述 : 获得这条短信的类型 (1:收件箱；2:发件箱)
	 * 
	 * @param threadId
	 * @return
	 */
	public int getMessageType(long threadId) {
		// Returned as 0 when the thread has no messages or the query fails.
		int sms_message_type = 0;

		Uri messageUri = Uri.parse("content://sms/");
		// Pairing the bare type column with Max(date) makes SQLite take type from the newest row,
		// so the result is the type of the latest message, e.g. 2 when the last one was sent.
		Cursor cursor = context
				.getContentResolver()
				.query(messageUri, new String[] { "type,Max(date)" },
						"thread_id=?", new String[] { threadId + "" }, null);

		try {
			if (cursor != null && cursor.moveToFirst()) {
				sms_message_type = cursor.getInt(cursor.getColumnIndex("type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sms_message_type;
	}

	/**
	 * Returns an open cursor the caller must close; the not-null filter means a matched row always
	 * carries an address.
	 */
	public Cursor queryCanonicalAddress(String id) {
		Uri uri = Uri.parse("content://mms-sms/canonical-addresses");
		return context
				.getContentResolver()
				.query(uri, new String[] { "_id,address" },
						"_id=? and address is not null", new String[] { id },
						null);
	}

	/**
	 * 名称 : collectConversations 功能描述 : 把所有的短信放在一起
	 * 
	 * @param ref
	 * @param map
	 * @return
	 */
	public List collectConversations(int ref, HashMap map) {
		// Any ref other than 2 gives an empty list.
		List list = new ArrayList();
		if (ref == 2) {
			list.addAll(conversations);
			if (map != null && !map.isEmpty()) {
				String key = "";
				BaseMsgData in = null;
				// The map from getImMessageMap holds at most one entry, so the loop ends holding
				// that entry's key and value.
				Iterator ite = map.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry entry = (Map.Entry) ite.next();
					key = (String) entry.getKey();
					in = (BaseMsgData) entry.getValue();
				}
				// Replaces any cached IM entry under the same key before the IM values are copied
				// in.
				imMessages.put(key, in);
				list.addAll(imMessages.values());
			} else {
				list.addAll(imMessages.values());
			}
			// The result order is SMS threads, then IM entries, then group messages.
			list.addAll(groups);
		}
		return list;

	}

	public List collectConversationsWithNew(int ref, List newBaseMsgData) {
		List list = new ArrayList();
		// Only ref 7 fills the list, and newBaseMsgData must be non-null because it is appended
		// without a check.
		if (ref == 7) {
			if (conversations != null)
				list.addAll(conversations);
			if (imMessages != null)
				list.addAll(imMessages.values());
			list.addAll(newBaseMsgData);
		}
		return list;

	}

	/**
	 * 名称 : getThreadSms 功能描述 : 获得指定联系人的所有会话记录
	 * 
	 * @param destination
	 * @param isId
	 * @return
	 */
	public List getThreadSms(String destination, boolean isId) {
		List list = new ArrayList();
		Cursor cursor = queryMessages(destination, isId);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					BaseMsgData data = new BaseMsgData();
					/*
					 * 设置一个默认的图标资源
					 */
					data.setIcon(DialogUtil.getIconResource(1));
					data.setTime(cursor.getLong(cursor.getColumnIndex("date")));
					data.setBody(cursor.getString(cursor
							.getColumnIndex("body")));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					// The level icon is keyed by type times ten, e.g. type 1 asks for resource 10
					// and type 2 for resource 20.
					data.setLevel(DialogUtil.getIconResource(type * 10));
					list.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}

	public Map getFriendCache() {
		// Returns the live map, so changes by callers show up here and are lost on reset.
		return this.friendCache;
	}

	/**
	 * 名称 : registerFlush2 功能描述 : 监听会话
	 * 
	 * @param listener
	 */
	public void registerFlush2(ListCallback listener) {
		Log.e("MessageLogic", "---registerFlush()----");
		// An earlier cursor and observer are released only when a listener was already set;
		// otherwise a new cursor is simply opened.
		if (this.flushListener != null && conversationCursor != null) {
			conversationCursor.unregisterContentObserver(conversationObserver);
			conversationCursor.close();
			conversationCursor = null;
			conversationObserver = null;
		}
		this.flushListener = listener;
		Uri.Builder builder = Uri.parse("content://mms-sms/conversations")
				.buildUpon();
		builder.appendQueryParameter("simple", "true");
		if (context == null)
			context = DsmApp.getDbContext().getApplicationContext();

		// The full-projection cursor stays open for as long as the observer is registered.
		conversationCursor = context.getContentResolver().query(
				builder.build(), null, null, null, null);
		/*
		 * 注册监听内容变化 conversations 那个表 就是会话表
		 */
		conversationObserver = new SmsChangeObserver(this, new Handler());
		if (conversationCursor != null) {
			conversationCursor.registerContentObserver(conversationObserver);
		}

	}

	/**
	 * 名称 : fillContactName 功能描述 : 设置item名称
	 * 
	 * @param msgData
	 */
	public void fillContactName(BaseMsgData msgData) {
		String name = "";
		// The tag holds recipient ids, space separated when a thread has several recipients.
		String tag = msgData.getTag();
		if (tag != null) {
			if (tag.contains(" ")) {
				// Cached names are joined with a trailing comma, e.g. ids "3 7" cached as "A" and
				// "B" give "A,B,"; uncached ids are skipped.
				String[] ids = tag.split(" ");
				for (String id : ids) {
					String contactName = (String) contactNames.get(id);
					if (contactName != null) {
						name += contactName + ",";
					}
				}
			} else {
				name = (String) contactNames.get(tag);
			}
		}
		// Falls back to provider lookups when the cache produced nothing, including for a null
		// tag, which gives "".
		if (TextUtils.isEmpty(name)) {
			name = getContactName(msgData.getTag());
		}
		msgData.setNumber(name);
	}

	/**
	 * 名称 : removeConversations 功能描述 : 移出短信
	 * 
	 * @param baseMsgDataList
	 */
	public void removeConversations(List baseMsgDataList) {
		if (baseMsgDataList != null && !baseMsgDataList.isEmpty()) {
			// Each item is removed from all three caches; IM entries are keyed by number rather
			// than by object.
			for (int i = 0; i < baseMsgDataList.size(); i++) {
				conversations.remove(baseMsgDataList.get(i));
				if (imMessages != null) {
					imMessages.remove(((BaseMsgData) baseMsgDataList.get(i))
							.getNumber());
				}
				groups.remove(baseMsgDataList.get(i));
			}
		}
	}

	/**
	 * 名称 : loadConversations 功能描述 : 加载会话并查找会话内容
	 * 
	 * @return
	 */
	public List loadConversations() {
		Uri.Builder builder = Uri.parse("content://mms-sms/conversations")
				.buildUpon();
		builder.appendQueryParameter("simple", "true");
		String[] projection = new String[] { "_id", "date", "message_count",
				"snippet", "recipient_ids", "has_attachment", "read",
				"snippet_cs" };

		/*
		 * 查询出所有的会话
		 */
		Cursor cursor = context.getContentResolver().query(builder.build(),
				projection, null, null, null);
		List list = new ArrayList();
		try {
			// Any exception, including a failed charset decode, ends the loop, but the rows
			// gathered so far still become the cache below.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					BaseMsgData data = new BaseMsgData();
					// recipient_ids becomes the tag, and the number shown is the canonical address
					// resolved from it.
					data.setTag(cursor.getString(cursor
							.getColumnIndex("recipient_ids")));
					String name = getContactName(data.getTag());
					data.setNumber(name);
					long threadId = cursor.getLong(cursor
							.getColumnIndex("_id"));
					// The thread id is stored in the size field and used at once to fetch the
					// thread's message type into detail.
					data.setSize(threadId);
					data.setDetail(getThreadType(data.getSize()));
					/*
					 * 不回 检索黑名单 中的用户
					 */
					if(MessageUtil.isPhoneNumber(data.getNumber())) {
						if (!BlacklistManager
								.isBlacklisted(data.getNumber(), context)) {
							data.setCategory(1);
							data.setIcon(R.drawable.ico_message_sms);
							data.setSubject("text");
							data.setTime(cursor.getLong(cursor
									.getColumnIndex("date")));
							String snippet = cursor.getString(cursor
									.getColumnIndex("snippet"));
							if (TextUtils.isEmpty(snippet)) {
								data.setBody("");
							} else {
								/*
								 * snippet_cs 不为 0 时 snippet 需要重新按字符集解码
								 */
								int has_attachment = cursor.getInt(cursor
										.getColumnIndex("snippet_cs"));
								// A snippet_cs of 0 keeps the snippet as is; otherwise its Latin-1
								// bytes are read back as UTF-8, e.g. "Ã©" becomes "é".
								if (has_attachment == 0) {
									data.setVisible(true);
									data.setBody(snippet);
								} else {
									/*
									 * iso-8859-1进行解码一下，就直接解码了
									 */
									data.setBody(new String(snippet
											.getBytes("ISO-8859-1"), "UTF-8"));
									data.setVisible(false);
								}
	
							}
	
							// Read threads get a count of 0 at once; unread ones get their count
							// from the thread started in startSyncThread.
							if (cursor.getShort(cursor.getColumnIndex("read")) == 1) {
								/*
								 * 已读消息
								 */
								data.setRead(true);
								data.setCount(0);
							} else {
								data.setRead(false);
								startSyncThread(data);
							}
							list.add(data);
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Clearing the old list first also empties any list an earlier call returned, since that
		// list was this same object.
		if (conversations != null) {
			conversations.clear();
		}
		conversations = list;
		return list;
	}

	/**
	 * 名称 : collectByTypeOne 功能描述 : 以短信会话的方式进行加载的方式重新放入
	 * 
	 * @param ref
	 * @param originalList
	 * @return
	 */
	public List collectByTypeOne(int ref, List originalList) {
		List list = new ArrayList();
		// Only ref 1 fills the list, with originalList taking the place of the cached SMS threads.
		if (ref == 1) {
			list.addAll(originalList);
			if (imMessages != null) {
				list.addAll(imMessages.values());
			}
			list.addAll(groups);
		}
		return list;
	}

	/**
	 * 名称 : getPersonalSms 功能描述 : 获得短信信息
	 * 
	 * @param number
	 * @param isId
	 * @return
	 */
	public List getPersonalSms(String number, boolean isId) {
		long beginTime = System.currentTimeMillis();
		List list = new ArrayList();
		Cursor cursor = queryMessages(number, isId);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				Log.d("++++++", "++++PersonalSMS sum++++" + cursor.getCount());
				do {
					ChatMessage message = new ChatMessage();

					// Types 1, 2 and 3 map to receive, send and draft; any other type leaves the
					// message type unset.
					int id = cursor.getInt(cursor.getColumnIndex("type"));
					if (id == 1) {
						message.setMessageType("receive");
					} else if (id == 2) {
						message.setMessageType("send");
					} else if (id == 3) {
						message.setMessageType("draft");
					}
					message.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					// The argument is stored as given, so with isId the friend number is the
					// thread id.
					message.setFriendNumber(number);
					// The date column is read as a string of epoch milliseconds.
					message.setMessageTime(cursor.getString(cursor
							.getColumnIndex("date")));
					message.setMessage(cursor.getString(cursor
							.getColumnIndex("body")));
					message.setStatus(cursor.getString(cursor
							.getColumnIndex("read")));
					message.setType("sms");
					list.add(message);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		long endTime = System.currentTimeMillis();
		Log.e("MessageLogic", "------get personal sms data---"
				+ (endTime - beginTime));
		return list;
	}

	/**
	 * 名称 : removeConversation 功能描述 : 移除指定的会话
	 * 
	 * @param baseMsgData
	 */
	public void removeConversation(BaseMsgData baseMsgData) {
		if (baseMsgData != null) {
			int category = baseMsgData.getCategory();
			// The category picks the cache: 1 is SMS, 2 to 6 are IM entries keyed by number, and 7
			// is groups; any other value changes nothing.
			switch (category) {
			case 1:
				conversations.remove(baseMsgData);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				/*
				 * 移除即时消息会话
				 */
				imMessages.remove(baseMsgData.getNumber());
				break;
			case 7:
				groups.remove(baseMsgData);
				break;
			}
		}
	}

	/**
	 * 名称 : markThreadRead 功能描述 : 标记联系人消息为已读
	 * 
	 * @param threadId
	 */
	public void markThreadRead(String threadId) {
		ContentValues values = new ContentValues();
		// Marks every message in the thread read in one provider update.
		values.put("read", "1");
		Uri message = Uri.parse("content://sms/");
		DsmApp.getDbContext()
				.getContentResolver()
				.update(message, values, "thread_id=?",
						new String[] { threadId });
	}

	public HashMap loadImMessages() {
		// The cache is cleared even when there is nothing to load, in which case null is returned.
		HashMap imMsg = ChatMessageManager.getInstance().getUnreadCounts();
		if (imMessages != null)
			imMessages.clear();
		if (imMsg != null && imMsg.size() != 0) {
			Log.d("MessageLogic", "----imMsg size ----" + imMsg.size());
			imMessages.putAll(imMsg);
			return imMessages;
		}
		return null;
	}

	public void markAddressRead(String address) {
		if (!TextUtils.isEmpty(address)) {
			// Uses the same address-to-thread resolution as getThreadId, then marks that thread
			// read.
			Uri messageUri = Uri.parse("content://mms-sms/canonical-addresses");
			String[] variants = MessageUtil.parseNumberVariants(address);
			Cursor cursor = DsmApp
					.getDbContext()
					.getContentResolver()
					.query(messageUri, 
							new String[] { "_id" },
							"address=? or address=? or address=?",variants,null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					String id = cursor.getString(cursor.getColumnIndex("_id"));
					Uri.Builder builder = Uri.parse(
							"content://mms-sms/conversations").buildUpon();
					builder.appendQueryParameter("simple", "true");
					Cursor thread = context.getContentResolver().query(
							builder.build(), new String[] { "_id" },
							"recipient_ids=?", new String[] { id }, null);
					try {
						if (thread != null && thread.moveToFirst())
							markThreadRead(thread.getString(cursor
									.getColumnIndex("_id")));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (thread != null) {
							thread.close();
							thread = null;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
	}

	/**
	 * 名称 : getContactName 功能描述 : 获得联系人名称
	 * 
	 * @param number
	 * @return
	 */
	public String getContactName(String number) {
		String name = "";
		if (number != null) {
			// Addresses for several ids are concatenated with no separator, e.g. "3 7" gives the
			// address of id 3 directly followed by that of id 7.
			if (number.contains(" ")) {
				String[] numbers = number.split(" ");
				for (String number_multi : numbers) {
					name += getAddress(number_multi);
				}
			} else {
				name = getAddress(number);
			}
		}
		return name;
	}

	/**
	 * 名称 : getAllConversations 功能描述 : 获得所有会话
	 * 
	 * @return
	 */
	public List getAllConversations() {
		List list = new ArrayList();
		// Each load replaces its cache before being copied, so the list holds SMS, IM and group
		// items in that order.
		loadConversations();
		if (conversations != null)
			list.addAll(conversations);
		loadImMessages();
		if (imMessages != null)
			list.addAll(imMessages.values());
		loadGroups();
		if (groups != null) {
			list.addAll(groups);
		}
		// The thread gets the same list that is returned and starts before the return, so it runs
		// alongside the caller.
		ItemLoadThread thread = new ItemLoadThread(this, list);
		thread.start();
		return list;
	}

	/**
	 * Get all conversations, including the IM conversation of the given sender
	 * @return
	 */
	public List getImConversations(String from) {
		// Merges the sender's draft, when one exists, into the IM cache before collecting with ref
		// 2.
		return collectConversations(2, getImMessageMap(from));
	}
	/**
	 * 注销会话监听并清空缓存
	 */
	public void reset() {
		// The listener is cleared only together with the cursor and observer.
		if (conversationCursor != null) {
			conversationCursor.unregisterContentObserver(conversationObserver);
			conversationCursor.close();
			conversationCursor = null;
			conversationObserver = null;
			flushListener = null;
		}
		// The caches are emptied even when no observer was registered.
		conversations.clear();
		imMessages.clear();
		contactNames.clear();
		friendCache.clear();
		groups.clear();
	}

	public HashMap getImMessageMap(String from) {
		HashMap resultMap = new HashMap();
		// With no draft the sender's entry is dropped from the IM cache and the returned map stays
		// empty.
		BaseMsgData data = ChatMessageManager.getInstance().getDraft(from);
		if (data != null) {
			resultMap.put(from, data);
		} else {
			imMessages.remove(from);
		}
		return resultMap;
	}
	/**
	 * 加载群消息。
	 */
	public List loadGroups() {
		// Cleared before reloading, so a failed or empty query leaves no stale groups; the live
		// list is returned.
		groups.clear();
		Map roomMap = MUCRoomManager.getInstance().getRoomMap(AppConfig.currentAccount);
		List messages = ChatMessageManager.getInstance().queryMessages(roomMap);
		if(messages != null && !messages.isEmpty()){
			groups.addAll(messages);
		}
		Log.d("MessageLogic", "-----group data size ---->"+groups.size());
		return groups;
	}

}
