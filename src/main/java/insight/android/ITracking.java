package insight.android;

import java.util.Map;

/**
 * <p>
 * insight-android 应用发送HTTP请求功能的<k>接口</k>.
 * </p>
 * 
 * @see insight.android.Tracking
 */
public interface ITracking {

	/**
	 * 返回配置对象
	 * 
	 * @return ITrackingConfig对象
	 */
	public ITrackingConfig getConfig();

	/**
	 * 发送Tracking请求,如果现在不是AutoFlush模式且网络可用,就直接走sendImmediately方法,否则就放进Cache中.
	 * 参数采取Map封装进行传输.
	 * 
	 * @param params
	 *            存放请求参数的Map
	 */
	public void send(Map<String, String> params);

	/**
	 * 无论当前是否是AutoFlush模式，皆直接发送请求包. 没有网络时放入缓存中.
	 * 
	 * @param params
	 *            存放请求参数的Map
	 */
	public void sendImmediately(Map<String, String> params);

	/**
	 * 将当前的数据包放入缓存中
	 * 
	 * @param params
	 *            存放请求参数的Map
	 */
	public void putCache(Map<String, String> params);

	/**
	 * 启动定时发送数据包的线程. 如果当前已经存在FlushThread线程将不做任何事情.
	 */
	public void startBackgroundFlush();

	/**
	 * 关闭定时发送数据包的线程.
	 */
	public void stopBackgroundFlush();

	/**
	 * 发送缓存中的一批数据包.
	 */
	public void flush();

	/**
	 * 清空现在对象所持有的所有资源.
	 */
	public void clear();

	/**
	 * 返回当前缓存中未发送的数据包的个数.
	 * 
	 * @return 数据包个数
	 */
	public int size();

	/**
	 * Writes the batch still held in memory back to the cache. This is meant for use when the
	 * application crashes.
	 */
	public void crash();

	/**
	 * Returns false once a send or encoding error has been recorded, and stays false until
	 * getLastError is called.
	 */
	public boolean status();

	/**
	 * Returns the last recorded error and resets status to true.
	 */
	public Exception getLastError();
}
