/*
 * Read access to the friend lists: single friends looked up by id, whole lists, and counts by list
 * type, by user and list type, or by friend id.
 */
package unnamed;

import java.util.List;

public interface FriendListDataSource {

	FriendInfo2 getFriendById(String id);

  /**
   * 获取按状态分组的好友列表（在线分组在前，然后按首字母索引）
   * @return 分组列表的副本
   */
  public List getBlacklist();

  /**
   * 获取按首字母索引的全部联系人，扩展项在前
   * @return 全部列表的副本
   */
  public List getOnlineFriends();

  /**
   * 获取第三方IM好友列表
   * @return 好友列表
   */
  public List getAllFriends();
	
	int countFriends(FriendListType type);
	
	int countFriendsByType(String userId, FriendListType type);

	FriendInfo2 getFriend(String id);
	
    public int getFriendCount(String friendId);

}
