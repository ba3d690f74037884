package unnamed;

import java.util.List;

/**
 * The List results are raw types. Element types are set by the implementation.
 */
public interface FriendDataSource2 {

	FriendInfo2 getFriendById(String id);

  /**
   * 获取黑名单的联系人条目
   * @return 黑名单的联系人
   */
  public List getBlackList();

  /**
   * 获取除去黑名单的所有联系人
   * @return 没有加入到黑名单列表的好友
   */
  public List getFriendsWithoutBlackList();

  /**
   * 获取好友列表
   * @return 好友列表
   */
  public List getFriendList();
	
	int countFriends(FriendListType type);
	
	int countFriendsByType(String userId, FriendListType type);

	FriendInfo2 getFriend(String id);
	
    public int getFriendCount(String friendId);

}
