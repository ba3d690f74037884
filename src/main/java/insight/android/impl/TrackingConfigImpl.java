/*
 * Holds the mutable settings the tracker reads on every request: the target URL, visitor and
 * device identifiers, flush mode, timing, batch size and option bits. Fields start at the
 * ITrackingConfig defaults. The public constructor then stores the Application and reads the
 * subscriber and device identifiers from the telephony service, replacing the vid and imei
 * defaults. Setters store values without checks.
 */
package insight.android.impl;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import insight.android.ITrackingConfig;

public class TrackingConfigImpl implements ITrackingConfig {

	private String trackingURL = DEFAULT_URL;
	private int cacheSize = DEFAULT_CACHE_SIZE;
	private String vid = DEFAULT_VID;
	private String imei = DEFAULT_IMEI;
	private boolean autoFlush = DEFAULT_AUTO_FLUSH;
	private int batchSize = DEFAULT_BATCH_SIZE;
	private long interval = DEFAULT_INTERVAL;
	private int overdue = DEFAULT_OVERDUE;
	/**
	 * Bit mask of the ITrackingConfig option constants; each set bit adds one device field to
	 * every request URL. Example: PHONE_NUM | RESOLUTION = 0x5 adds phoneNum and resolution.
	 */
	private int option = DEFAULT_OPTION;
	/**
	 * FlushThread reads this: when true it waits until batchSize requests are pending before
	 * flushing.
	 */
	private boolean batchWait = DEFAULT_BATCH_WAIT;
	private String dm = DEFAULT_DM;

	private Application currentApplication;

	/**
	 * 构造一个配置类对象
	 * 
	 * @param currentApplication
	 *            当前应用对象
	 */
	public TrackingConfigImpl(Application currentApplication) {
		// Field initializers have already applied the defaults; this() adds nothing.
		this();
		// Must be stored before the two lookups below, which return null when no Application is
		// set.
		this.currentApplication = currentApplication;
		this.vid = getDefaultVisitorID();
		this.imei = getIMEI();
	}

	public String getDm() {
		return dm;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Private, so every outside instance is built with an Application.
	 */
	private TrackingConfigImpl() {
	}

	/**
	 * 返回跟踪的URL
	 * 
	 * @return 本配置的跟踪URL
	 */
	public String getTrackingURL() {
		return trackingURL;
	}

	/**
	 * 用于设置跟踪的URL
	 * 
	 * @param trackingURL
	 *            设置的跟踪URL
	 */
	public void setTrackingURL(String trackingURL) {
		this.trackingURL = trackingURL;
	}

	/**
	 * 返回存储缓存最大容量
	 * 
	 * @return 缓存的最大容量
	 */
	public int getCacheSize() {
		return cacheSize;
	}

	/**
	 * 用于设置存储缓存最大容量
	 * 
	 * @param cacheSize
	 *            设置的缓存最大容量
	 */
	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	/**
	 * 返回当前的Android Application.
	 * 
	 * @return Android Application对象本体
	 */
	public Application getCurrentApplication() {
		return currentApplication;
	}

	/**
	 * 用于设置的Android Application.
	 * 
	 * @param currentApplication
	 *            Android Application
	 */
	public void setCurrentApplilcation(Application currentApplication) {
		this.currentApplication = currentApplication;
	}

	/**
	 * 返回该访客 ID
	 * 
	 * @return 该访客ID
	 */
	public String getVid() {
		return vid;
	}

	/**
	 * 设置用户的访客ID
	 * 
	 * @param vid
	 *            用户自定义访客ID
	 */
	public void setVid(String vid) {
		this.vid = vid;
	}

	/**
	 * 返回是否是自动发送的设置
	 * 
	 * @return true 代表自动，否则代表非自动
	 */
	public boolean isAutoFlush() {
		return autoFlush;
	}

	/**
	 * 设置是否使用自动发送
	 * 
	 * @param autoFlush
	 *            true则自动
	 */
	public void setAutoFlush(boolean autoFlush) {
		this.autoFlush = autoFlush;
	}

	/**
	 * 返回自动发送的时间间隔
	 * 
	 * @return 时间间隔的(ms)
	 */
	public long getInterval() {
		return interval;
	}

	/**
	 * 用于设置自动发送的时间间隔
	 * 
	 * @param interval
	 *            自动发送的时间间隔(ms)
	 */
	public void setInterval(long interval) {
		// FlushThread sleeps this many milliseconds between checks, so the value sets both the
		// flush rate and how long halt takes to be noticed.
		this.interval = interval;
	}

	/**
	 * 返回自动发送的批处理总数，也就说每达到这个数且是自动发送时就发送
	 * 
	 * @return 自动发送的批处理总数
	 */
	public int getBatchSize() {
		return batchSize;
	}

	/**
	 * 用于设置自动发送的批处理总数
	 * 
	 * @param batchSize
	 *            自动发送的批处理总数
	 */
	public void setBatchSize(int batchSize) {
		// Also the LIMIT on rows TrackingImpl.flush takes from the cache in one pass.
		this.batchSize = batchSize;
	}

	/**
	 * 返回缓存包的保存时间
	 * 
	 * @return 保存时间(day)
	 */
	public int getOverdue() {
		return overdue;
	}

	/**
	 * 用于设置缓存包的保存时间
	 * 
	 * @param overdue
	 *            缓存包的保存时间(day)
	 */
	public void setOverdue(int overdue) {
		this.overdue = overdue;
	}

	/**
	 * 用于返回选项的标志位，各标志位定义在 ITrackingConfig.PHONE_NUM等标签中
	 * 
	 * @return 选项的标志位
	 */
	public int getOption() {
		return option;
	}

	/**
	 * 用于设置选项的标志位，各标志位定义在 ITrackingConfig.PHONE_NUM等标签中
	 * 
	 * @param option
	 *            选项的标志位
	 */
	public void setOption(int option) {
		this.option = option;
	}

	/**
	 * 返回是否使用批处理模式
	 * 
	 * @return true如果是
	 */
	public boolean isBatchWait() {
		return batchWait;
	}

	/**
	 * 设置是否使用批处理模式
	 * 
	 * @param batchWait
	 *            true如果是
	 */
	public void setBatchWait(boolean batchWait) {
		this.batchWait = batchWait;
	}

	/**
	 * 清空操作，将除batchWait和dm以外的值置为默认值
	 */
	public void clear() {
		// currentApplication, batchWait and dm keep their values; vid and imei return to the
		// defaults rather than being read again from the device.
		trackingURL = DEFAULT_URL;
		cacheSize = DEFAULT_CACHE_SIZE;
		vid = DEFAULT_VID;
		imei = DEFAULT_IMEI;
		autoFlush = DEFAULT_AUTO_FLUSH;
		batchSize = DEFAULT_BATCH_SIZE;
		interval = DEFAULT_INTERVAL;
		overdue = DEFAULT_OVERDUE;
		option = DEFAULT_OPTION;
	}

	/**
	 * 默认读取Android VID函数.
	 * 
	 * @return 默认的VID，即SubscriberId；没有Application时返回null，出错时返回空字符串
	 */
	private String getDefaultVisitorID() {
		String result = null;
		if (currentApplication == null) {
			return result;
		}
		try {
			// Android系统读取电话状态，获取SubscriberId
			TelephonyManager telMgr = (TelephonyManager) this.currentApplication
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing subscriber id and an exception both give an empty string, so only a null
			// Application yields null.
			result = telMgr.getSubscriberId() == null ? "" : telMgr
					.getSubscriberId();
		} catch (Exception e) {
			// Failures, such as the telephony service refusing access, are logged at verbose level
			// and not rethrown.
			Log.v("walog",
					"happen error in getVID,error message = " + e.getMessage());
			result = "";
		}
		return result;
	}

	/**
	 * 读取设备标识函数.
	 * 
	 * @return DeviceId存在时返回DeviceId，不存在或者在发生异常情况下将返回空字符串.
	 */
	private String getIMEI() {
		String result = null;
		if (currentApplication == null) {
			return result;
		}
		try {
			// Android系统读取电话状态
			TelephonyManager telMgr = (TelephonyManager) this.currentApplication
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Has the same three outcomes as the visitor id: the device id, an empty string, or
			// null without an Application.
			result = telMgr.getDeviceId() == null ? "" : telMgr
					.getDeviceId();
		} catch (Exception e) {
			Log.v("walog",
					"happen error in getIMEI,error message = " + e.getMessage());
			result = "";
		}
		return result;
	}
}
