/*
 * Contract, implemented here by SnsFriendsDao, for fetching, saving, deleting and loading friend
 * items and their uids.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import java.util.List;

public interface FriendsStore {
    public abstract List fetchFriends();

    public abstract void saveFriend(SNSFriendsItem snsfriendsitem);

    public abstract void deleteFriend(String s);

    public abstract List loadFriendIds();

    public abstract List loadFriends();
}
