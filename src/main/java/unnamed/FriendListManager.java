/*
 * Builds the friend lists the UI shows from three stores: a cache of SNS friend items, an
 * address-book store split into linked and unlinked contacts, and a cache of third-party IM
 * friends. refresh() runs the four load steps, which build fresh FriendInfo2 lists and swap them
 * into their fields, and then sortAllFriends(). sortAllFriends() merges the lists chosen by the
 * session's list-mode bits into one alphabetically titled list and publishes it together with its
 * title-to-position map. clearAll() separately builds a grouped list and its own index map. The
 * volatile stopped flag, set by cancelLoading() or clearAll2(), makes the load loops and
 * sortAllFriends() return before they publish anything.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;
import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class FriendListManager implements FriendListDataSource,FriendPresenter {

	/** 存放DSM好友列表的缓存*/
	private FriendsCache dsmStore = new FriendsCache();
	/**
	 * Address-book contacts, swapped in by handleAction(); its linked contacts become group-2
	 * entries and its unlinked ones become group-4 entries.
	 */
	private LocalFriendStore localStore = new LocalFriendStore();
	/**
	 * Third-party IM friend cache; loadFriends() registers it as a friend listener, unregister()
	 * removes it, and loadThirdPartyFriends() turns its entries into group-8 entries.
	 */
	private FriendCache thirdPartyStore = new FriendCache();
	
	/** DSM好友列表*/
	private List dsmFriends = new LinkedList();
	/** 本地好友列表*/
	private List localFriends = new LinkedList();
	/** 本地邮箱好友列表*/
	private List mailFriends = new LinkedList();
	/** 星标好友列表*/
	private List starFriends = new LinkedList();
	/** 第三方好友列表*/
	private List thirdPartyFriends = new LinkedList();
	/** 按分组排序的列表*/
	private List sortedList = new LinkedList();
	/** 按首字母索引排序的列表，包含扩展项*/
	private List extensionList = new LinkedList();
	/**
	 * Fixed rows built once in the constructor; sortAllFriends() puts them ahead of the indexed
	 * friends when mode bit 64 is set, and clearAll() always puts them first.
	 */
	private List extensionItems;
	
	/**
	 * Maps each title string (an upper-cased first character, or "#") to that title row's position
	 * in extensionList; sortAllFriends() replaces the whole map together with the list.
	 */
	private Map allIndexMap = new HashMap();
	/**
	 * The same kind of map for sortedList, but clearAll() clears and refills this one in place.
	 */
	private Map onlineOfflineIndexMap = new HashMap();
	
	private int onlineCount;
	/**
	 * Number of merged friends from the last completed sortAllFriends(), not counting titles or
	 * extension rows; onlineCount holds the matching figure for clearAll().
	 */
	private int totalCount;
	/**
	 * Volatile so that cancelLoading(), which takes no lock, is seen by the loops of a
	 * synchronized refresh() running on another thread.
	 */
	private volatile boolean stopped;
	
	FriendListManager() {
		// Three rows: an AlwaysMatchItem, then two SearchOptionItems with action 0 and action 1,
		// whose sortOrder and sortKey hold drawable and string resource ids.
		extensionItems = new LinkedList();
		AlwaysMatchItem alwaysMatchItem  = new AlwaysMatchItem();
		extensionItems.add(alwaysMatchItem);
		SearchOptionItem item = new SearchOptionItem();
		item.sortOrder = R.drawable.friendlist_extention_third;
		item.sortKey = R.string.friendlist_extention_third;
		item.action = 0;
		extensionItems.add(item);
		item = new SearchOptionItem();
		item.sortOrder = R.drawable.friendlist_extention_find;
		item.sortKey = R.string.friendlist_extention_find;
		item.action = 1;
		extensionItems.add(item);
	}
	
	/**
	 * 需要时为每个好友添加一条提示消息
	 * @param allFriends 好友列表
	 */
	private void addFakeContacts(List allFriends) {
		// Runs only while the fake message count is exactly 1 and resets it to 0 at the end, so
		// the prompts are added once; a run stopped midway leaves the count at 1, and a later
		// refresh repeats the whole pass.
		if (1 == FriendHelper.getFakeMessageCount()) {
			Iterator iter = allFriends.iterator();
			FriendInfo2 friend;
			ChatContactInfo contact;
			while (iter.hasNext()) {
				if (stopped) {
					return;
				}
				friend = (FriendInfo2)iter.next();
				contact = new ChatContactInfo(friend.displayName,
						friend.name, 1);
				// The prompt text is the friend's display name placed between two string
				// resources.
				ThirdPartyImManager.getInstance().addContact(
						contact,
						DsmApp.getContext().getString(R.string.message_fake_left)
								+ friend.displayName
								+ DsmApp.getContext().getString(R.string.message_fake_right));
			}
			FriendHelper.setFakeMessageCount(0);
		}
	}
	
	
	/**
	 * Sorts src, appends a TitleItem that carries the given resource id as its index, then appends
	 * the sorted entries and empties src; an empty src adds nothing, not even the title.
	 */
	private void appendGroup(List src, ContactComparator comparator, int index, List dest){
		if (!src.isEmpty()) {
			Collections.sort(src, comparator);
			TitleItem title = new TitleItem();
			title.index = index;
			dest.add(title);
			dest.addAll(src);
			src.clear();
		}
		
	}
	
	/**
	 * Sorts src and copies it into dest, inserting a title row whenever the first character of the
	 * tag changes. Example: with dest already holding 3 rows and tags starting 'a', 'a', 'b',
	 * title "A" lands at 3, the two friends at 4 and 5, and title "B" at 6, and indexMap records
	 * A=3 and B=6.
	 */
	private void appendIndexedSorted(List src, ContactComparator comparator,
			List dest, Map indexMap) {
		if (!src.isEmpty()) {
			Collections.sort(src, comparator);
			// Starting at 0 makes the first friend open a title, unless its own first character is
			// 0.
			char last = 0;
			Iterator iter = src.iterator();
			FriendInfo2 friend;
			while (iter.hasNext()) {
				if (stopped) {
					return;
				}
				friend = (FriendInfo2) iter.next();
				char index = friend.tag.getFirstChar();
				if (last != index) {
					last = index;
					TitleItem title = new TitleItem();
					String str = String.valueOf(index).toUpperCase();
					// A first character of 255 is listed under "#".
					if (255 == index) {
						str = "#";
					}
					title.title = str;
					// Recorded before the add, so the stored value is the title row's own
					// position.
					indexMap.put(str, dest.size());
					dest.add(title);
				}
				dest.add(friend);
			}
			// src is emptied only after a complete pass; a stopped pass returns with src intact
			// and dest partly filled.
			src.clear();
		}
	}
	
	/**
	 * Converts each cached SNS item into a group-1 entry whose id and name are both the uid; when
	 * the remark is empty it falls back from nickname to name to uid.
	 */
	private  void loadDsmFriends(){
		if (!stopped&& dsmStore!=null) {
			List dataList = new LinkedList();
			List snsFriendList = dsmStore.getItems();
			FriendInfo2 friend;
			SettingsStore cache;
			Iterator iter = snsFriendList.iterator();
			while (iter.hasNext()) {
				if (stopped) {
					return;
				}
				SNSFriendsItem snsFriendsItem = (SNSFriendsItem) iter.next();
				friend = new FriendInfo2();
				friend.groupIndex = 1;
				friend.id = snsFriendsItem.uid;
				friend.name = snsFriendsItem.uid;
				friend.remark = snsFriendsItem.nickname;
				if (TextUtils.isEmpty(friend.remark)) {
					friend.remark = snsFriendsItem.name;
					if (TextUtils.isEmpty(friend.remark)) {
						friend.remark = snsFriendsItem.uid;
					}
				}
				friend.description = snsFriendsItem.phoneNum;
				friend.avatarUrl = snsFriendsItem.logo;
				if (!TextUtils.isEmpty(friend.avatarUrl)) {
					// run() is invoked directly inside the loop, not handed to TaskManager.
					new ImageLoadTask(friend.avatarUrl, friend.name).run();
				}
				// Stores the signature and logo under the uid in the current user's store, then
				// reads back a timestamp keyed by phone number and the display name keyed by uid.
				cache = AppHelper.getCurrentUser();
				cache.putString(friend.name, snsFriendsItem.signature);
				cache.putStringAlias(friend.name, snsFriendsItem.logo);
				if (!TextUtils.isEmpty(friend.description)) {
					friend.lastActive = cache.getTimestamp(friend.description);
				}
				friend.displayName = cache.getLastString(friend.name);
				friend.tag = SortTag.create(friend.displayName);
				dataList.add(friend);
			}	
			// The finished list is published before the old one is cleared, so the field never
			// holds a half-built list; anyone still holding the old reference sees it emptied.
			List _dsmFriends = dsmFriends;
			dsmFriends = dataList;
			_dsmFriends.clear();
		}
	}
	
	/**
	 * Turns unlinked contacts into group-4 entries; since only contacts without a number are
	 * stored as unlinked, description is null here, while lastActive takes the contact id and
	 * online takes the starred flag.
	 */
	private void loadMailFriends(){
		if (!stopped&& localStore!=null) {
			List dataList = new LinkedList();
			List mailList = localStore.listUnlinked();
			FriendInfo2 friend;
			AddressBookContact informaiton;
			Iterator mailIter = mailList.iterator();
			while (mailIter.hasNext()) {
				if (stopped) {
					return;
				}
				informaiton = (AddressBookContact)mailIter.next();
				friend = new FriendInfo2();
				friend.groupIndex = 4;
				friend.id = informaiton.label;
				friend.lastActive = informaiton.id;
				friend.displayName = informaiton.name;
				friend.tag = SortTag.create(informaiton.name);
				friend.description = informaiton.number;
				friend.online = informaiton.starred;
				dataList.add(friend);
			}	

			List _mailFriends = mailFriends;
			mailFriends = dataList;
			_mailFriends.clear();
		}
		
	}
	
	private void loadLocalFriends(){
		if (stopped) {
			return;
		}
		if (localStore == null) {
			return;
		}
		List coreFriendList = new LinkedList();
		// With mode bit 4 set, every linked contact is listed; otherwise contacts whose label is
		// cached in dsmStore are skipped.
		boolean includeDSMFriends = (AppHelper.getSessionCache().getListMode()
				& 4 )== 4;
		Iterator iter = localStore.listLinked().iterator();
		while (iter.hasNext()) {
			if (stopped) {
				return;
			}
			AddressBookContact contactInfo = (AddressBookContact) iter.next();
			String phoneNumber = contactInfo.label;
			if (includeDSMFriends || !dsmStore.isCached(phoneNumber)) {
				FriendInfo2 friendItem = new FriendInfo2();
				friendItem.groupIndex = 2;
				friendItem.id = phoneNumber;
				// lastActive holds the contact id here, and findById() matches against it.
				friendItem.lastActive = contactInfo.id;
				friendItem.displayName = contactInfo.name;
				friendItem.tag = SortTag.create(friendItem.displayName);
				friendItem.description = contactInfo.number;
				friendItem.online = contactInfo.starred;
				coreFriendList.add(friendItem);
			}
		}
		List _localFriends = localFriends;
		localFriends = coreFriendList;
		_localFriends.clear();
	}
	
	private void loadThirdPartyFriends(){
		List cachedFriends = thirdPartyStore.getFriends();
		// A missing or empty cache returns at once and keeps the previous thirdPartyFriends list.
		if (cachedFriends == null || cachedFriends.size() <= 0) {
			return;
		}
		List aList = new LinkedList();
		Iterator iter = cachedFriends.iterator();
		ThirdPartyIMFriend imFriend;
		FriendInfo2 friend;
		while (iter.hasNext()) {
			if (stopped) {
				return;
			}
			imFriend = (ThirdPartyIMFriend) iter.next();
			// Entries with a type of 0 or below are dropped; the type becomes sortIndex, which
			// clearAll() uses to pick the per-type group.
			if (imFriend.getType() <= 0) {
				continue;
			}
			friend = new FriendInfo2();
			friend.id = imFriend.getUserName();
			friend.displayName = imFriend.getName();
			friend.tag = SortTag.create(friend.displayName);
			friend.groupIndex = 8;
			friend.sortIndex = imFriend.getType();
			// Also records the display name as the nickname for this id in the current user's
			// store.
			AppHelper.getCurrentUser().putSecureString(friend.id,friend.displayName);
			aList.add(friend);
		}	
		
		List _thirdPartyFriends = thirdPartyFriends;
		thirdPartyFriends = aList;
		_thirdPartyFriends.clear();
	}
	
	/**
	 * Merges the lists selected by the session's list-mode bits: 1 for dsmFriends, 2 or 4 for
	 * local, 16 for mail, 8 for star and 32 for third party, with bit 64 putting the extension
	 * rows first. Example: mode 33 merges dsmFriends and thirdPartyFriends with no extension rows.
	 */
	private void sortAllFriends() {
		if (stopped)
			return;
		// Fake prompts are added for dsmFriends whatever the mode.
		addFakeContacts(dsmFriends);
		int m = AppHelper.getSessionCache().getListMode();
		List allSortedList = new LinkedList();
		if ((1 & m) == 1) {
			Log.e("devlog", "==sort mDsmFriends==");
			allSortedList.addAll(dsmFriends);
		}
		if ((m & 2) == 2 || (m & 4) == 4) {
			Log.e("devlog", "==sort mLocalFriends==");
			allSortedList.addAll(localFriends);
		}
		if ((m & 16) == 16) {
			Log.e("devlog", "==sort mMailFriends==");
			allSortedList.addAll(mailFriends);
		}
		if ((m & 8) == 8) {
			Log.e("devlog", "==sort mStarFriends==");
			allSortedList.addAll(starFriends);
		}
		// 第三方好友列表
		if ((m & 32) == 32) {
			Log.e("devlog", "==sort mThirdFriends==");
			allSortedList.addAll(thirdPartyFriends);
		}
		List extensionFriends = new LinkedList();
		if ((m & 64) == 64) {
			Log.e("devlog", "==sort Extention==");
			extensionFriends.addAll(extensionItems);
		}
		// Taken before appendIndexedSorted() empties the merged list, so it counts friends only.
		int count = allSortedList.size();
		// A new index map is built here and published together with the new list.
		Map indexMap = new HashMap();
		appendIndexedSorted(allSortedList, new ContactComparator(this),
				extensionFriends, indexMap);
		// A stopped pass publishes nothing and leaves the previous list, map and count in place.
		if (stopped) {
			return;
		}
		totalCount = count;
		allIndexMap = indexMap;
		List _extensionList = extensionList;
		extensionList = extensionFriends;
		_extensionList.clear();
	}
	

	/**
	 * Returns the position of the title row for the given title in the chosen list, or -1 when the
	 * title or the list type is unknown.
	 */
	@Override
	public int countFriendsByType(String type, FriendListType listType) {
		Map indexMap = null;
		if (FriendListType.TYPE_LIST_ALL == listType) {
			indexMap = allIndexMap;
		} else if (FriendListType.TYPE_LIST_ONLINE_OFFLINE == listType) {
			indexMap = onlineOfflineIndexMap;
		}
		int result = -1;
		if (indexMap != null) {
			Integer integer = (Integer) indexMap.get(type);
			if (integer != null) {
				result = integer.intValue();
			}
		}
		return result;
	}

	@Override
	public int countFriends(FriendListType listType) {
		// Other list types give 0, and a negative count is raised to 0.
		int result = 0;
		if (FriendListType.TYPE_LIST_ALL == listType) {
			result = totalCount;
		} else if (FriendListType.TYPE_LIST_ONLINE_OFFLINE == listType) {
			result = onlineCount;
		}
		if (result < 0) {
			result = 0;
		}
		return result;
	}
	  /**
	   * Returns the first entry in dsmFriends, then localFriends, then mailFriends, whose
	   * lastActive equals id; an id of -1 returns null without searching.
	   */
	  public FriendInfo2 findById(long id)
	  {
	    if (-1L != id)
	    {
	      Iterator iter = this.dsmFriends.iterator();
	      FriendInfo2 item;
	      while (iter.hasNext()) {
	    	item = (FriendInfo2)iter.next();
	        if (id == item.lastActive)
	          return item;
	      }
	      iter = this.localFriends.iterator();
	      while (iter.hasNext()) {
	    	item = (FriendInfo2)iter.next();
	        if (id == item.lastActive)
	          return item;
	      }
	      iter = this.mailFriends.iterator();
	      while (iter.hasNext()) {
	    	item = (FriendInfo2)iter.next();
	        if (id == item.lastActive)
	          return item;
	      }
	    }
	    return null;
	  }

	@Override
	public FriendInfo2 getFriend(String id) {
		// Normalizes the number and maps it through the reverse alias table to a user name to look
		// up; failing that, it searches by the timestamp stored for the raw id.
		String phoneNumber = PhoneNumbers.normalizePhoneNumber(id);
		String userName = AppHelper.getCurrentUser().getJsonValue(phoneNumber);
		FriendInfo2 contact = getFriendById(userName);
		if (contact == null) {
			contact = findById(AppHelper.getCurrentUser().getTimestamp(id));
		}
		return contact;
	}

	@Override
	public void loadFriends() {	
		ThirdPartyImManager.getInstance().addFriendListener(thirdPartyStore);
	}
	
	@Override
	public void addIMFriend(ThirdPartyIMFriend aFriend) {
		if (thirdPartyStore != null) {
			thirdPartyStore.addFriendIfAbsent(aFriend);
		}
	}

	@Override
	public void handleEvent(FriendsCache cache) {
		dsmStore = cache;
	}

	@Override
	public void handleAction(LocalFriendStore store) {
		localStore = store;
	}

	/**
	 * dsmFriends entries are matched on name and third-party entries on id; a null or empty id
	 * gives null.
	 */
	@Override
	public FriendInfo2 getFriendById(String id) {
		FriendInfo2 foundFriend = null;
		if (!TextUtils.isEmpty(id)) {
			FriendInfo2 friend;
			Iterator iter = dsmFriends.iterator();
			while (iter.hasNext()) {
				friend = (FriendInfo2) iter.next();
				if (id.equals(friend.name)) {
					foundFriend = friend;
					return foundFriend;
				}
			}
			iter = thirdPartyFriends.iterator();
			while (iter.hasNext()) {
				friend = (FriendInfo2) iter.next();
				if (id.equals(friend.id)) {
					foundFriend = friend;
					return foundFriend;
				}
			}
		}
		return foundFriend;
	}

	public void unregister() {
		ThirdPartyImManager.getInstance().removeFriendListener(thirdPartyStore);
	}



	@Override
	public int getFriendCount(String phoneNumber) {
		// Returns the found friend's groupIndex (1, 2, 4 or 8 from the loaders shown), or -1 when
		// no friend is found.
		FriendInfo2 friend = this.getFriend(phoneNumber);
		if (friend == null)
			return -1;
		return friend.groupIndex;
	}

	public void cancelLoading() {
		this.stopped = true;
	}

	@Override
	public synchronized void refresh() {
		// Cleared first so an earlier cancel does not stop this run; the loads come before the
		// sort because sortAllFriends() reads the lists they publish. Being synchronized keeps two
		// refreshes from interleaving and makes clearAll2() wait for one that is running.
		stopped = false;
		loadDsmFriends();
		loadLocalFriends();
		loadMailFriends();
		loadThirdPartyFriends();
		sortAllFriends();
	 }
	
	@Override
	public boolean isFriend(String userName) {
		return thirdPartyStore.containsFriend(userName);
	}

	/**
	 * Builds sortedList, the grouped view: extension rows first whatever the mode, then a titled
	 * group of dsmFriends whose status is not 1, then one group per third-party type, then an
	 * alphabetical index of every dsmFriends and third-party entry regardless of status.
	 */
	@Override
	public void clearAll() {
		List groupedList = new LinkedList();
		groupedList.addAll(extensionItems);
		List friends = new LinkedList();
		ContactComparator comparator = new ContactComparator(this);
		// The mode comes from getCount(), not getListMode(); FriendManagerImpl returns 33 there,
		// which selects bits 1 and 32.
		int mode = AppHelper.getSessionCache().getCount();
		if ((mode & 1) == 1) {
			friends.addAll(dsmFriends);
			List onlineDsmFriends = new LinkedList();
			Iterator iter = friends.iterator();
			FriendInfo2 friend;
			while (iter.hasNext()) {
				friend = (FriendInfo2) iter.next();
				// 状态1表示离线，只保留其他状态的好友
				if (1 != AppHelper.getCurrentUser().getIntValue(friend.id)) {
					onlineDsmFriends.add(friend);
				}
			}
			appendGroup(onlineDsmFriends, comparator, R.string.friend_dsm, groupedList);
			friends.clear();
			onlineDsmFriends.clear();
		}
		if ((mode & 32) == 32) {
			friends.addAll(thirdPartyFriends);
			List msnFriends = new LinkedList();
			List gtalkFriends = new LinkedList();
			List icqFriends = new LinkedList();
			List yahooFriends = new LinkedList();
			List renrenFriends = new LinkedList();
			Iterator iter = friends.iterator();
			FriendInfo2 friend;
			while (iter.hasNext()) {
				friend = (FriendInfo2) iter.next();
				// In FriendNameCache an unknown id also reads as status 1, so friends with no
				// stored status stay out of these groups.
				if (1 != AppHelper.getCurrentUser().getIntValue(friend.id)) {
					// 按第三方IM类型分组
					switch (friend.sortIndex) {
					case 1:
						msnFriends.add(friend);
						break;
					case 2:
						gtalkFriends.add(friend);
						break;
					case 3:
						icqFriends.add(friend);
						break;
					case 4:
						yahooFriends.add(friend);
						break;
					case 5:
						renrenFriends.add(friend);
						break;
					default:
						break;
					}
				}
			}
			friends.clear();
			appendGroup(msnFriends, comparator, R.string.friend_msn, groupedList);
			appendGroup(gtalkFriends, comparator, R.string.friend_gtalk, groupedList);
			appendGroup(icqFriends, comparator, R.string.friend_icq, groupedList);
			appendGroup(yahooFriends, comparator, R.string.friend_yahoo, groupedList);
			appendGroup(renrenFriends, comparator, R.string.friend_renren, groupedList);
		}
		// Refilled with every friend of both kinds, without the status filter, for the
		// alphabetical section.
		if ((mode & 1) == 1) {
			friends.addAll(dsmFriends);
		}
		if ((mode & 32) == 32) {
			friends.addAll(thirdPartyFriends);
		}
		onlineOfflineIndexMap.clear();
		// Counts every friend indexed below, including those with status 1.
		onlineCount = friends.size();
		appendIndexedSorted(friends, comparator, groupedList, onlineOfflineIndexMap);
		List _sortedList = sortedList;
		sortedList = groupedList;
		_sortedList.clear();
	}

	@Override
	public void syncFriends() {
		if (dsmStore != null) {
			// Resolves the uids of the current dsmStore on a background task.
			TaskManager.getInstance().runAsync(
					new ResolveNamesTask(dsmStore.getUids()));
		}
	}

	@Override
	public List getAllFriends() {
		// Returns the store's own list, not a copy.
		return thirdPartyStore != null ? thirdPartyStore.getFriends() : null;
	}

	@Override
	public List getOnlineFriends() {
		// A copy, because a later sortAllFriends() clears the old extensionList after swapping in
		// the new one.
		return new LinkedList(extensionList);
	}

	@Override
	public List getBlacklist() {
		// A copy of the grouped list from clearAll(), for the same reason.
		return new LinkedList(sortedList);
	}
	
	/**
	 * 清空所有缓存的好友信息，并取消对这些缓存的注册
	 */
	public synchronized void clearAll2() {
		// Holds the same lock as refresh(), so it waits for a running refresh; release() calls
		// cancelLoading() first so that refresh ends early. The stores are emptied, not replaced,
		// and stopped stays true until the next refresh().
		unregister();
		stopped = true;
		dsmFriends.clear();
		localFriends.clear();
		mailFriends.clear();
		starFriends.clear();
		thirdPartyFriends.clear();
		extensionList.clear();
		
		allIndexMap.clear();
		sortedList.clear();
		onlineOfflineIndexMap.clear();
		
		dsmStore.clear();
		localStore.clear();
		thirdPartyStore.clearFriends();
		
	}


}
