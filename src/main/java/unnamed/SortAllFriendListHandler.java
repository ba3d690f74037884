/*
 * Handler that refreshes the friend list by message code. Code 1 rebuilds the list, codes 2 and 3
 * only redraw the adapter, code 4 rebuilds only when friends are grouped by state, and other codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.friendslist.impl.SortAllFriendListImpl;

public class SortAllFriendListHandler extends Handler {
  final SortAllFriendListImpl friendList;

  public SortAllFriendListHandler(SortAllFriendListImpl friendlist) {
    friendList = friendlist;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        SortAllFriendListImpl.refreshFriends(friendList);
        break;
      case 2:
      case 3:
        // A redraw message that arrives while no adapter is set is dropped.
        if(SortAllFriendListImpl.getFriendAdapter(friendList) != null) {
          SortAllFriendListImpl.getFriendAdapter(friendList).notifyDataSetChanged();
        }
        break;
      case 4:
        if (friendList.isGroupedByState()) {
          SortAllFriendListImpl.refreshFriends(friendList);
        }
        break;
      default:
        break;
    }
  }
}
