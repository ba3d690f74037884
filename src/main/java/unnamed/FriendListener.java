/*
 * Receives roster changes: one friend updated or removed, all friends cleared, and the friend list
 * loaded.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;

public abstract interface FriendListener
{
  public abstract void onFriendUpdated(ThirdPartyIMFriend friend);
  
  public abstract void onFriendRemoved(ThirdPartyIMFriend friend);
  
  public abstract void onFriendsCleared();
  
  public abstract void onFriendsLoaded();
}
