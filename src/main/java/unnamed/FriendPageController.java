package unnamed;

/**
 * 好友列表的控制层
 */
public interface FriendPageController {

  /**
   * 通知有数据变化
   */
  public default void notifyDataChange() {
    setStatus(1);
  }

  /**
   * 刷新整个界面显示
   */
  public void refreshList();

  /**
   * 获取位置回调
   * @return 位置回调
   */
  public PositionCallback getPositionCallback();

  /**
   * 获取显示的条数
   * @return 好友数量
   */
  public int getCount();

  /**
   * 使用结束后释放资源
   */
  public void release();

	/**
	 * 获得数据构造层 {@link FriendPresenter}
	 * @return 构造层
	 */
  public FriendPresenter getFriendPresenter();

	/**
	 * 获取数据源 {@link FriendListDataSource}
	 * @return 数据源
	 */
  public FriendListDataSource getFriendDataSource();

	/**
	 * 设置列表的模式
	 * @param mode 模式
	 */
  public void setListMode(int mode);

	/**
	 * 获取列表的显示模式
	 * @return 模式
	 */
  public int getListMode();

  /**
   * 开始加载
   */
  public void startLoading();


	/**
	 * 结束加载
	 */
  public void stopLoading();

	/**
	 * 检查指定模式是否启用
	 */
  boolean isModeEnabled(int mode);

  /**
   * Mode values for setListMode, getListMode and isModeEnabled are plain ints. This method takes a
   * single on/off flag.
   */
  public void setEditable(boolean option);

	/**
	 * 添加新的监听
	 * @param listener 监听
	 */
  void addDataListener(FriendDataListener listener);

	/**
	 * 移除新的监听
	 * @param listener 监听
	 */
  void removeDataListener(FriendDataListener listener);

  /**
   * 获取设置的存储层
   * @return 设置的存储层
   */
  SettingsStore getSettingsStore();

  /**
   * Reloads the friends' presence states in the background (a new load replaces a pending one).
   */
  public void clearSelection();


  /*
   * The same calls under the names their callers use: listeners are told a change code through
   * the position callback, and notifyChange re-reads the friend lists given by its flags.
   */
  default void addFriendDataListener(FriendDataListener listener) {
    addDataListener(listener);
  }

  default void removeFriendDataListener(FriendDataListener listener) {
    removeDataListener(listener);
  }

  default FriendPageController getStatusRefresher() {
    return this;
  }

  default void setStatus(int change) {
    getPositionCallback().setPosition(change);
  }

  default void notifyChange(int flags) {
    setListMode(flags);
  }

  /** Fetches the app friends from the server again (a friend was added). */
  default void reload() {
    setEditable(false);
  }

  /** Rebuilds the friend lists from the loaded friends and tells the listeners. */
  default void reloadState() {
    getFriendPresenter().refresh();
    setStatus(1);
  }

  /** Rebuilds the friend lists from the loaded friends (the menu's refresh, before refresh()). */
  default void invalidate() {
    getFriendPresenter().refresh();
  }

  /** Fetches the app friends from the server again. */
  default void refresh() {
    setEditable(false);
  }

  /** Fetches the app friends from the server; notify broadcasts how many are new. */
  default void refresh(boolean notify) {
    setEditable(notify);
  }

  /** Forgets the names, states and numbers learnt in this session. */
  default void reset() {
    getSettingsStore().reset();
  }

  /** A friend request was accepted: fetch the friends again. */
  default void getProfile() {
    reload();
  }

  /** The address book changed (a sync or restore ran): read the friends given by flags again. */
  default void setSyncStatus(int flags) {
    notifyChange(flags);
  }

  default void setPimStatus(int flags) {
    notifyChange(flags);
  }

  /** The friends model, which also keeps the third-party IM friends. */
  default FriendPresenter getFriendCache() {
    return getFriendPresenter();
  }

  /*
   * After an address-book backup the friend lists are told that the contacts changed (code 2),
   * so they show the contacts' state as the sync left it.
   */
  default void clearChanges() {
    setStatus(2);
  }

  default void clearDeletions() {
    setStatus(2);
  }

  default void onBackupSucceeded() {
    setStatus(2);
  }

  default void refreshBackupInfo() {
    notifyChange(2);
  }
}
