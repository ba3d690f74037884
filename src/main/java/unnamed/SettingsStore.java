package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.huawei.dsm.DsmApp;

/**
 * 数据设置的存储层
 */
public interface SettingsStore {
	/**
	 * String keys throughout, except getIntAt.
	 */
	public void putString(String key, String value);
	public void putInt(String key, int value);
	public void putLong(String key, long value);
	public String getStringValue(String key);
	public String getStringSafe(String key, boolean decrypt);
	public int getIntDefault(String key);
	/**
	 * Unlike every other getter here, this one is keyed by an int, not a String.
	 */
	public int getIntAt(int key);
	public String getLastString(String key);
	public void flush();
	public void putSecureString(String key, String value);
	public void reset();
	public void clearAll();
	public void putStringAlias(String key, String value);
	public boolean hasKey(String key);
	public void putRaw(String key, String value);
	public void putOptional(String key, String value);
	public String getHeader(String key);
	public String getEncrypted(String key);
    public long getTimestamp(String key);

	public String getSecret(String key);
	public void commit();
	public String getJsonValue(String key);
	public String getString(String key);
	public int getIntValue(String key);
	public long getLong(String key);

	/*
	 * What the store keeps, under the names its callers use. It maps a friend's id (JID or DSM id)
	 * to a phone number (getHeader) and back (getJsonValue), ids to nick names, numbers to
	 * address-book names (remarks), ids to signatures (getString), to presence states
	 * (getIntValue) and to avatar file names (getStringValue).
	 */

	/** The name to show for an id or number; nick true prefers the nick name. */
	default String getDisplayName(String id, boolean nick) {
		return getStringSafe(id, nick);
	}

	/** The address-book or nick name known for an id, or null, so the caller's own name shows. */
	default String getDisplayName(String id) {
		return getLastString(id);
	}

	default String getContactName(String id, boolean nick) {
		return getStringSafe(id, nick);
	}

	default String getNickname(String id, boolean nick) {
		return getStringSafe(id, nick);
	}

	/** The nick name, or the id itself. */
	default String getNickName(String id) {
		return getEncrypted(id);
	}

	/** The address-book name or nick name of an id, or null. */
	default String getLocalName(String id) {
		return getLastString(id);
	}

	default String getSignature(String id) {
		return getString(id);
	}

	default int getStatusIcon(String id) {
		return getIntDefault(id);
	}

	default int getStatusIcon(int state) {
		return getIntAt(state);
	}

	default int getStatusIconRes(String id) {
		return getIntDefault(id);
	}

	/** The friend id (JID or DSM id) of a phone number, or null when it is no friend's. */
	default String resolveContactId(String number) {
		return getJsonValue(number);
	}

	default String getJidByPhoneNumber(String number) {
		return getJsonValue(number);
	}

	default String getJidByAccount(String account) {
		return getJsonValue(account);
	}

	/** The friend id of a number, or the number itself when the address book holds it; else null. */
	default String findNumber(String number, boolean nick) {
		String id = getJsonValue(number);
		if (TextUtils.isEmpty(id) && getContactIdByAccount(number) != -1L) {
			return number;
		}
		return id;
	}

	/** The phone number of a friend id, or null. */
	default String getPhoneNumberByJid(String id) {
		return getHeader(id);
	}

	default String getAccountByJid(String id) {
		return getHeader(id);
	}

	/** Records a friend's name and number (FriendsCache). */
	default void setName(String id, String name) {
		putSecureString(id, name);
	}

	default void setPhone(String id, String number) {
		putRaw(id, number);
	}

	/** True for a friend's id, or a friend's number in any form (0086..., +86... or none). */
	default boolean containsUid(String id) {
		String number = PhoneNumbers.normalizePhoneNumber(id);
		return !TextUtils.isEmpty(getLastString(id)) || getJsonValue(number) != null
				|| number != null && getJsonValue(number.replace("+", "00")) != null;
	}

	/** Remembers the avatar URL an id's picture comes from; getAvatarPath gives its file name. */
	default void recordImage(String id, String url) {
		putStringAlias(id, url);
	}

	default String getAvatarPath(String id) {
		return getStringValue(id);
	}

	/** The address-book contact id of a phone number, or -1. */
	default long getContactIdByAccount(String number) {
		long id = -1L;
		if (TextUtils.isEmpty(number)) {
			return id;
		}
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			cursor = DsmApp.getDbContext().getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	default long getContactId(String number) {
		return getContactIdByAccount(number);
	}

	/** The address-book contact id of a friend, by the friend's phone number. */
	default long getLocalId(String id) {
		return getContactIdByAccount(getHeader(id));
	}

	/** Starts following presence changes (the home screen does this). */
	default void refresh() {
		commit();
	}

	/** Stops following presence changes (logout). */
	default void releaseSession() {
		flush();
	}

	/** Forgets everything learnt in this session. */
	default void clear() {
		reset();
	}
}
