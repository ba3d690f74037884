package unnamed;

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

	FriendCard getFriendCard(long id);

	FriendRecord getFriendByName(String name);

	ArrayList getAllFriends();

	/**
	 * The flag asks that duplicate entries be removed from the returned list.
	 */
	ArrayList getFriendList(boolean removeDuplicate);

	long getLocalIdByRawId(long rawId);

	int getFriendState(long localId);

	Drawable getAvatar(long contactId);
}
