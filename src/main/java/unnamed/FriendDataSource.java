package unnamed;

import java.util.List;

import android.graphics.drawable.Drawable;

import com.huawei.dsm.messenger.logic.model.FriendProfile;

import java.util.ArrayList;

/**
 * Read-only lookups of friend profiles, cards, lists and avatars.
 */
public interface FriendDataSource {
	FriendProfile getProfile(long ownerId);

	FriendProfile getProfileByLocalId(long localId);

	long findIdByDsmId(String fromUserId);

	ContactDetail getFriendCard(long id);

	AddressBookContact getFriendByName(String name);

	ArrayList getAllFriends();

	/**
	 * The flag limits the list to starred contacts.
	 */
	ArrayList getFriendList(boolean removeDuplicate);

	long getLocalIdByRawId(long rawId);

	int getFriendState(long localId);

	Drawable getAvatar(long contactId);

	/*
	 * The same lookups under the names their callers use. getFriendState removes a raw contact
	 * and getLocalIdByRawId gives a contact's raw contact id (see the implementations).
	 */
	default void deleteContact(long rawContactId) {
		getFriendState(rawContactId);
	}

	default long getRawContactId(long contactId) {
		return getLocalIdByRawId(contactId);
	}

	default long getContactId(String dsmId) {
		return findIdByDsmId(dsmId);
	}

	default AddressBookContact getContact(String number) {
		return getFriendByName(number);
	}

	default Drawable getContactPhoto(long contactId) {
		return getAvatar(contactId);
	}

	default Drawable getPhoto(long contactId) {
		return getAvatar(contactId);
	}

	/** The profile with its vCard text. */
	default FriendProfile getContactProfile(long contactId) {
		return getProfileByLocalId(contactId);
	}

	default List getContacts(boolean starredOnly) {
		return getFriendList(starredOnly);
	}
}
