package insight.android.impl;

import java.util.List;

/**
 * Storage behind TrackingImpl's cache. Rows are String[] indexed by Constant.REQUEST and TIME. The
 * get methods remove what they return.
 */
interface ICacheStorage extends Constant {

	/**
	 * TrackingImpl calls this after each group of operations; the next access reopens the
	 * database.
	 */
	public void closeConnection();

	/**
	 * 插入一个数据包<br>
	 * 将其插入DB的末尾，并附带数据包的存储时间
	 * 
	 * @param request
	 *            待持久化的请求数据包
	 */
	public void put(String request);

	/**
	 * 将待持久化的数据包链表插入表的末尾，并附带数据包第一次刷新的时间<br>
	 * 只允许重新发送的数据包，按照其原行序，放到表的末尾
	 * 
	 * @param requestList
	 *            待持久化的请求包链表
	 */
	public void put(List<String[]> requestList);

	/**
	 * 取出一个数据包 从DB中获取一条数据包，并且从DB中删去.
	 * 
	 * @return 数据包。
	 */
	public String[] get();

	/**
	 * 将指定数目的请求包返回，并从DB中删去.
	 * 
	 * @param num
	 *            指定数目
	 * @return 返回结果集
	 */
	public List<String[]> get(int num);

	/**
	 * 获取DB中的所有请求包
	 * 
	 * @return 所有请求包的链表
	 */
	public List<String[]> getAll();

	/**
	 * 删除DB中的所有内容
	 */
	public void deleteAll();

	/**
	 * 访问DB现有的已经积存的数据包
	 * 
	 * @return DB数据包的个数
	 */
	public int size();

	/**
	 * 删除指定数目的存储包
	 * 
	 * @param num
	 *            指定删除的数目
	 */
	public void delete(int num);

	/**
	 * 当数据包积存的时间过时，则删去.
	 * 
	 * @param days
	 *            已经积存的天数
	 */
	public void deleteOverdue(int days);

	/**
	 * 对数据库空间进行整合.
	 */
	public void vacuum();
}
