package unnamed;

/**
 * 好友列表的控制层
 */
public interface FriendPageController {

  /**
   * 通知有数据变化
   */
  public void notifyDataChange();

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
  public void destroy();

	/**
	 * 获得数据构造层 {@link FriendPresenter}
	 * @return 构造层
	 */
  public FriendPresenter getFriendPresenter();

	/**
	 * 获取数据源 {@link FriendDataSource2}
	 * @return 数据源
	 */
  public FriendDataSource2 getFriendDataSource();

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
}
