/*
 * Orders FriendInfo2 entries by comparing their tags; a null first argument sorts before anything,
 * even another null, and a null second argument sorts after a non-null first.
 */
package unnamed;

import java.util.Comparator;

class ContactComparator implements Comparator {
	final FriendListManager friendList;

	ContactComparator(FriendListManager friendList) {
		this.friendList = friendList;
	}

	public int compareContacts(FriendInfo2 arg1, FriendInfo2 arg2) {
		if (arg1 == null)
			return -1;
		if (arg2 == null) {
			return 1;
		} else {
			return arg1.tag.compareTo(arg2.tag);
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareContacts((FriendInfo2) o1, (FriendInfo2) o2);
	}
}
