/*
 * In-memory lookup tables keyed by user name or phone number: presence status codes, display
 * names, nicknames, logo names, remarks, a name-to-phone alias table with its reverse, and
 * timestamps. Lookups chain together: a phone number is mapped through the reverse alias table to
 * a name, and that name's remark or nickname is then read. The reverse alias table is normalized
 * with PhoneNumbers.normalizePhoneNumber on both write and read. commit() and flush() register and
 * remove the cache as a presence listener, and reset() calls flush() before clearing every map.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.R;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Presence;

class FriendNameCache implements PresenceListener,SettingsStore {

	private Map statusMap;
	private Map displayNameMap;
	private Map uidMap;
	private Map nickCache;
	private Map remarkMap;
	private Map aliasMap;
	private Map reverseAliasMap;
	private Map timestampMap;
	/**
	 * Six status icons, indexed by status code.
	 */
	private int[] stateIcons;
	
	FriendNameCache(){
		stateIcons = new int[6];
		stateIcons[0] = R.drawable.state_available;
		stateIcons[1] = R.drawable.state_unavailable;
		stateIcons[2] = R.drawable.state_away;
		stateIcons[3] = R.drawable.state_chat;
		stateIcons[4] = R.drawable.state_dnd;
		stateIcons[5] = R.drawable.state_xa;
		
		statusMap = new HashMap();
		nickCache = new HashMap();
		remarkMap = new HashMap();
		aliasMap = new HashMap();
		reverseAliasMap = new HashMap();
		displayNameMap = new HashMap();
		uidMap = new HashMap();
		timestampMap = new HashMap();
	}

	@Override
	public int getIntAt(int state) {
		// Out-of-range codes fall back to index 1, so both 7 and -1 give stateIcons[1].
		int index = (state < 0 || state >= 6) ? 1 : state;
		return  stateIcons[index];
	}

	@Override
	public String getString(String icon) {
		return (String) displayNameMap.get(icon);
	}

	@Override
	public String getStringSafe(String phoneNumber, boolean use) {
		String res;
		// An empty number gives null. With use set, the result is the nickname or else the input;
		// otherwise it tries the remark found through the phone number, then getLastString(), and
		// finally the input itself.
		if (TextUtils.isEmpty(phoneNumber)) {
			res = null;
		} else {
			if (use) {
				res = getEncrypted(phoneNumber);
			} else {
				res = getSecret(phoneNumber);
				if (TextUtils.isEmpty(res)) {
					res = getLastString(phoneNumber);
				}
				if (TextUtils.isEmpty(res)) {
					res = phoneNumber;
				}
			}
		}
		return res;
	}

	/* 
	 * 清空时间戳 Map
	 */
	@Override
	public void clearAll() {
		// Clears only the timestamps; every other map is kept.
		timestampMap.clear();

	}

	@Override
	public void putInt(String ck, int i) {
		 statusMap.put(ck, i);
	}

	@Override
	public void putLong(String ck, long time) {
		// The key is stored as given, while getTimestamp() normalizes before reading, so callers
		// must store normalized numbers for lookups to match.
		timestampMap.put(ck, time);
	}

	@Override
	public void putString(String icon, String uid) {
		// An empty value is ignored, so it never overwrites a stored name.
		if (!TextUtils.isEmpty(uid) ) {
			displayNameMap.put(icon, uid);
		}	
	}

	@Override
	public void onPresenceChanged(Presence presence) {
		PresenceHandler presenceHandler;
		// A null presence triggers a full name sync through the presenter; any other presence is
		// handed to a PresenceHandler task.
		if (presence == null) {
			 AppHelper.getSessionCache().getFriendPresenter().syncFriends();
		} else {
			presenceHandler = new PresenceHandler(presence);
			TaskManager.getInstance().runTaskD(presenceHandler);
		}
	}

	@Override
	public int getIntValue(String ck) {
		int res;
		Integer integer = (Integer) statusMap.get(ck);
		if (integer == null) {
			// Unknown ids read as status 1.
			res = 1;
		} else {
			res = integer.intValue();
		}
		return res;
	}

	 @Override
	 public void commit()
	  {
	    ThirdPartyImManager.getInstance().addPresenceListener(this);
	  }

	@Override
	public void putStringAlias(String alias, String name) {
		// Stores the logo name that FriendHelper derives from the logo string, keyed by the alias;
		// loadDsmFriends() calls this with the uid and the logo.
		uidMap.put(alias,FriendHelper.getLogoName(name));
		
	}

	@Override
	public int getIntDefault(String ck) {
		// Maps an id to its status icon; an unknown id gives status 1 and therefore stateIcons[1].
		return getIntAt(getIntValue(ck));
	}

	@Override
	public void flush() {
		ThirdPartyImManager.getInstance().removePresenceListener(this);
	}

	 @Override
	 public void putSecureString(String tag, String uid)
	  {
	    if (!TextUtils.isEmpty(tag)) {
	      if (!TextUtils.isEmpty(uid) && nickCache != null)
	        nickCache.put(tag, uid);
	    }
	  }
	
	@Override
	public String getStringValue(String ck) {
		return (String) uidMap.get(ck);
		 
	}

	/**
	 * Unregisters first, then clears status, display names, nick names, logo names, remarks,
	 * aliases and timestamps.
	 */
	@Override
	public void reset() {
		flush();
		if (statusMap != null) {
			statusMap.clear();
		}
		if (nickCache != null) {
			nickCache.clear();
		}
		if (remarkMap != null) {
			remarkMap.clear();
		}
		if (aliasMap != null) {
			aliasMap.clear();
		}
		if (reverseAliasMap != null) {
			reverseAliasMap.clear();
		}
		if (displayNameMap != null) {
			displayNameMap.clear();
		}
		if (uidMap != null) {
			uidMap.clear();
		}
		if (timestampMap != null) {
			timestampMap.clear();
		}
	}

	@Override
	public void putOptional(String key, String remark) {
		if (!TextUtils.isEmpty(key)) {
			if (!TextUtils.isEmpty(remark) && remarkMap != null) {
				remarkMap.put(key, remark);
				return;
			}
		}
	}

	@Override
	public String getLastString(String id) {
		// Looks up the remark through the id's alias phone number, normalized; when that is empty,
		// falls back to the nickname stored under the raw id.
		String result = null;
		String phoneNumber = getCanonicalKey(id);
		if (!TextUtils.isEmpty(phoneNumber)) {
			result = (String) remarkMap.get(phoneNumber);
		}
		if (TextUtils.isEmpty(result)) {
			result = (String) nickCache.get(id);
		}
		return result;
	}

	@Override
	public void putRaw(String name, String alias) {
		// Writes both directions only when both values are non-empty; the reverse key is
		// normalized so getJsonValue() finds the name from any number that normalizes to the same
		// string.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(alias)) {
			if (aliasMap != null) {
				aliasMap.put(name, alias);
			}
			if (reverseAliasMap != null) {
				reverseAliasMap.put(PhoneNumbers.normalizePhoneNumber(alias), name);
			}
		}
	}

	@Override
	public String getSecret(String telephone) {
		String result;
		if (TextUtils.isEmpty(telephone)) {
			result = null;
		} else {
			telephone = PhoneNumbers.normalizePhoneNumber(telephone);
			// Tries the remark under the normalized number first, then the nickname of the name
			// that the reverse alias table gives for that number.
			result = (String) remarkMap.get(telephone);
			if (TextUtils.isEmpty(result)) {
				String fromReverse = getJsonValue(telephone);
				result = (String) nickCache.get(fromReverse);
			}
		}
		return result;
	}

	@Override
	public String getEncrypted(String name) {
		String result = (String)nickCache.get(name);
		if (TextUtils.isEmpty(result)) {
			result = name;
		}
		return result;
	}

	@Override
	public String getHeader(String jidOrPhone) {
		String result = null;
		if (!TextUtils.isEmpty(jidOrPhone)) {
			result =(String) aliasMap.get(jidOrPhone);
		}
		return result;
	}
	
	 public String getCanonicalKey(String jidOrPhone)
	  {
	    String result = getHeader(jidOrPhone);
	    if (null != result) {
	      result = PhoneNumbers.normalizePhoneNumber(result);
	    }
	    return result;
	  }

	@Override
	public String getJsonValue(String telephone) {
		String result = null;
		if(!TextUtils.isEmpty(telephone)){
			result = (String) reverseAliasMap.get(PhoneNumbers.normalizePhoneNumber(telephone));
		}
		return result;
	}

	@Override
	public boolean hasKey(String id) {
		// The id is not normalized here, so callers must pass the normalized form to get a match.
		return reverseAliasMap.containsKey(id);
	}

	@Override
	public long getLong(String rowid) {
		long result = -1L;
		if (!TextUtils.isEmpty(rowid)) {
			// Maps rowid through the alias table to a phone number and reads its timestamp; -1
			// when rowid is empty or no timestamp is found.
			result = getTimestamp(getHeader(rowid));
		}
		return result;
	}

	@Override
	public long getTimestamp(String phoneNumber) {
		long res = -1L;
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = PhoneNumbers.normalizePhoneNumber(phoneNumber);
			res = getTimestampByKey(phoneNumber);
		}
		return res;
	}

	public long getTimestampByKey(String key) {
		Long l = (Long) timestampMap.get(key);
		if (l == null) {
			// -1 stands for a missing timestamp.
			l = -1l;
		}
		return l.longValue();
	}







}
