package unnamed;

/**
 * 监听数据的变化
 */
public interface FriendDataListener {
  /**
   * 数据变化的通知
   * @param type type传回相应的数据
   */
  void notifyFriendDataChange(int type);
}
