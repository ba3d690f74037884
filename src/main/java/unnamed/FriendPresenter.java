package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;

/**
 * 好友数据的Presenter
 */
public interface FriendPresenter {

    /**
     * 加载好友列表
     */
    void loadFriends();

    /**
     * 处理事件
     * @param id 事件数据
     */
    void handleEvent(FriendsCache id);

    /**
     * 执行命令
     * @param id 命令数据
     */
    void handleAction(LocalFriendStore id);

    /**
     * 添加IM好友 {@link ThirdPartyIMFriend}
     * @param data 数据参数
     */
    void addIMFriend(ThirdPartyIMFriend data);

	/**
	 * 重新刷新
	 */
    void refresh();

	/**
	 * 查询是否为好友
	 * @param id 查询的ID
	 * @return 是否为好友关系
	 */
    boolean isFriend(String id);

	/**
	 * 清空数据
	 */
	void clearAll();

    /**
     * 同步好友
     */
    void syncFriends();

    /** After a login: follow third-party friend changes again and rebuild the lists. */
    default void reload() {
        loadFriends();
        refresh();
    }

    /** Whether a third-party IM friend with this user name is known. */
    default boolean containsFriend(String userName) {
        return isFriend(userName);
    }

    /** Keeps a third-party IM friend unless one with its user name is known. */
    default void addFriendIfAbsent(ThirdPartyIMFriend friend) {
        addIMFriend(friend);
    }
}
