/*
 * Creates the friends-list views: two sorted friend list variants and the relation view.
 */
package unnamed;

import android.content.Context;

import com.huawei.dsm.messenger.ui.friendslist.impl.FriendsRelationView;
import com.huawei.dsm.messenger.ui.friendslist.impl.SortAllFriendListImpl;
import com.huawei.dsm.messenger.ui.friendslist.impl.SortByStateFriendListImpl;

public class FriendsListFactory {
	public static FriendListView createSortAllList(Context context) {
		return new SortAllFriendListImpl(context);
	}

	public static FriendListView createSortByStateList(Context context) {
		return new SortByStateFriendListImpl(context);
	}

	public static RelationViewProvider createRelationView(Context context) {
		return new FriendsRelationView(context);
	}
}
