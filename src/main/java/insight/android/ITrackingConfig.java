package insight.android;

import android.app.Application;

/**
 * Settings read by the tracker and its flush thread. The int constants below are single-bit flags
 * OR'ed into the option mask. Bit i selects Constant.SYS_INFO[i], so a new flag must be added to
 * SYS_INFO in the same order. For example, PHONE_NUM | IMEI = 0x9 appends phoneNum and imei. Only
 * the lowest 8 bits (Constant.OPTIONS) are read.
 */
public interface ITrackingConfig {
	// 采用掩码的方式表示选项，用户可以选择某项功能

	/**
	 * 本手机是否需要上传该信息
	 */
	public static int PHONE_NUM = 0x1;

	/**
	 * 系统版本是否需要上传
	 */
	public static int OS_VERSION = 0x2;

	/**
	 * 手机分辨率是否需要上传
	 */
	public static int RESOLUTION = 0x4;

	/**
	 * 手机IMEI是否需要上传
	 */
	public static int IMEI = 0x8;

	/**
	 * 手机CPUInfo是否需要上传
	 */
	public static int CPU_INFO = 0x10;

	/**
	 * 手机PhoneType是否需要上传
	 */
	public static int PHONE_TYPE = 0x20;

	/**
	 * 手机型号是否需要上传
	 */
	public static int PHONE_MODEL = 0x40;

	/**
	 * 手机SSN是否需要上传
	 */
	public static int SSN = 0x80;

	/**
	 * 默认的URL值.
	 */
	public static final String DEFAULT_URL = "";

	/**
	 * 默认的缓存尺寸.
	 */
	public static final int DEFAULT_CACHE_SIZE = 1000;

	/**
	 * 默认的Visitor_ID值.
	 */
	public static final String DEFAULT_VID = "";

	/**
	 * 默认的IMEI值.
	 */
	public static final String DEFAULT_IMEI = "";

	/**
	 * 默认的是否自动发送开关.
	 */
	public static final boolean DEFAULT_AUTO_FLUSH = true;

	/**
	 * 默认的dm值.
	 */
	public static final String DEFAULT_DM = "";

	/**
	 * 默认的自动发送间隔时间(ms).
	 */
	public static final long DEFAULT_INTERVAL = 1000;

	/**
	 * 默认的最大缓存的允许天数.
	 */
	public static final int DEFAULT_OVERDUE = 3;

	/**
	 * 默认的批处理尺寸.
	 */
	public static final int DEFAULT_BATCH_SIZE = 100;

	/**
	 * sysInfo选项的默认值，缺省情况下不上传任何选项.
	 */
	public static final int DEFAULT_OPTION = 0;

	/**
	 * batchWait选项的默认值,缺省情况下将不使用等待模式
	 */
	public static final boolean DEFAULT_BATCH_WAIT = false;

	/**
	 * 获取 tracking的URL
	 * 
	 * @return tracking的URL字符串
	 */
	public String getTrackingURL();

	/**
	 * 设置tracking的URL
	 * 
	 * @param trackingURL
	 *            tracking的URL字符串
	 */
	public void setTrackingURL(String trackingURL);

	/**
	 * 获取缓存的尺寸
	 * 
	 * @return 缓存尺寸
	 */
	public int getCacheSize();

	/**
	 * 设置缓存的尺寸
	 * 
	 * @param cacheSize
	 *            缓存尺寸
	 */
	public void setCacheSize(int cacheSize);

	/**
	 * 获取目前的Application对象
	 * 
	 * @return 当前Application对象
	 */
	public Application getCurrentApplication();

	/**
	 * 设置目前的Application对象
	 * 
	 * @param CurrentApplication
	 *            当前Application对象
	 */
	public void setCurrentApplilcation(Application CurrentApplication);

	/**
	 * 获取当前Visitor_ID
	 * 
	 * @return Visitor_ID
	 */
	public String getVid();

	/**
	 * 设置当前Visitor_ID
	 * 
	 * @param vid
	 *            Visitor_ID
	 */
	public void setVid(String vid);

	/**
	 * 判断是否为自动发送请求
	 * 
	 * @return 是返回true,否则返回false
	 */
	public boolean isAutoFlush();

	/**
	 * 设置是否为自动发送请求
	 * 
	 * @param autoFlush
	 *            自动发送开关
	 */
	public void setAutoFlush(boolean autoFlush);

	/**
	 * 获取自动发送的时间间隔
	 * 
	 * @return 自动发送的时间间隔(ms)
	 */
	public long getInterval();

	/**
	 * 设置自动发送的时间间隔
	 * 
	 * @param interval
	 *            自动发送的时间间隔(ms)
	 */
	public void setInterval(long interval);

	/**
	 * 获取批处理的大小
	 * 
	 * @return 批处理大小
	 */
	public int getBatchSize();

	/**
	 * 设置批处理的大小
	 * 
	 * @param batchSize
	 *            批处理大小
	 */
	public void setBatchSize(int batchSize);

	/**
	 * 获取设置的最大允许天数
	 * 
	 * @return 最大允许天数
	 */
	public int getOverdue();

	/**
	 * 设置的最大允许天数
	 * 
	 * @param overdue
	 *            最大允许天数
	 */
	public void setOverdue(int overdue);

	/**
	 * 获取当前设备的系统信息选项
	 * 
	 * @return 当前系统信息的PHONE_NUM等.
	 */
	public int getOption();

	/**
	 * 设置当前设备的系统信息选项
	 * 
	 * @param option
	 *            系统信息的PHONE_NUM等.
	 */
	public void setOption(int option);

	/**
	 * 返回是否为batchWait模式
	 * 
	 * @return 如果为等待模式返回true,否则返回false.
	 */
	public boolean isBatchWait();

	/**
	 * 设置为batchWait模式
	 * 
	 * @param batchWait
	 *            等待模式开关
	 */
	public void setBatchWait(boolean batchWait);

	/**
	 * 清空所有参数，回到初始状态
	 */
	public void clear();

	/**
	 * 获得手机的DomanName
	 * 
	 * @return dm值
	 */
	public String getDm();

	/**
	 * 设置手机的DomanName
	 * 
	 * @param dm
	 *            dm值
	 */
	public void setDm(String dm);

	/**
	 * Sent as the imei query parameter; a null value is sent as an empty string.
	 */
	public String getImei();

	/**
	 * Also overwritten on an existing tracker when Tracking.getInstance(config) is called again.
	 */
	public void setImei(String imei);
}
