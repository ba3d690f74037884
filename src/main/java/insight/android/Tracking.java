package insight.android;

import insight.android.impl.TrackingImpl;

/**
 * <p>
 * <b>insight-android</b>应用的核心代码，进行对ITracking的单例化.
 * </p>
 * <p>
 * insight-android应用的初衷就是帮助安卓开发人员简洁地发送<s>服务质量的<k>跟踪
 * </k>信息</s>。<br />
 * 本包旨在帮助开发人员隐藏发送追踪数据时的烦乱、复杂的细节，从而让开发人员将精力放在如何解释这些追踪数据，并根据这些数据作出对应的修改操作。
 * </p>
 * <h2>一、初始化</h2> <br />
 * 本应用采用了Singleton模式，达到同一时间跟踪的一致性。<br />
 * <p>
 * 初始化需要下列设置：
 * 
 * <ul>
 * <li><k>URL</k>:本参数是URL设置，必须的参数。</li>
 * <li><k>Application</k>:本参数是设置使用本应用的Application。</li>
 * <li><k>CacheSize</k>:缓存内数据包个数的最大值。</li>
 * <li><k>Visitor_ID</k>:代表访客ID,是HTTP包的第一个参数。</li>
 * <li><k>AutoFlush</k>:是否自动上传。</li>
 * <li><k>Interval</k>:自动上传的时间间隔(ms)。</li>
 * <li><k>Overdue</k>:数据包可存储在缓存中的最长时间(天)。</li>
 * </ul>
 * </p>
 * <p>
 * 例如<br>
 * <code>ITrackingConfig config = new TrackingConfigImpl(application);</code> <br>
 * <code>ITracking tracking = Tracking.getInstance(config);</code> <br />
 * </p>
 * <p>
 * ITrackingConfig提供一些公用的静态常量来设置初始化数值。<br>
 * 例如 <br>
 * <code>ITrackingConfig.DEFAULT_CACHE_SIZE</code> 代表缺省的缓存尺寸<br>
 * <code>ITrackingConfig.DEFAULT_INTERVAL</code> 代表缺省的自动送达通知的时间间隔，等。<br>
 * </p>
 * <h2>二、使用</h2>
 * <p>
 * 如果此应用已经初始化完毕，那么使用该应用就变得十分简单了。<br>
 * 参数值使用<k>Map</k>来包括，传入<code>send()</code>、
 * <code>sendImmediately</code>或<code>putCache</code>等，
 * <code>sendImmediately</code>立即发送数据包；<br>
 * 而<code>send()</code>依据<code>ITrackingConfig.isAutoFlush()</code>来判断是直接发送请求包还是放入缓存中；<br>
 * <code>putCache</code>直接放入缓存中。<br>
 * </p>
 * <p>
 * <code>
 * Map<String,String> params = new HashMap<String,String>();<br /
 * >params.put("key1","value1");<br />params.put("key2","value2");<br>
 * tracking.send(params);<br />
 * </code><br>
 * 这样，一个完整的请求包将被发送：<br>
 * "http://...?vid=...&imei=...&dm=...&time=...&key1=value1&key2=value2"
 * </p>
 */
public class Tracking {
	/**
	 * singleton模式
	 */
	private static ITracking tracking = null;

	/**
	 * 线程锁.
	 */
	private static final Object lock = new Object();

	/**
	 * 手动初始化应用内容.
	 * 
	 * 本应用采用singleton模式,当且仅当对是否初始化ITracking进行同步判断. 如果本次调用此初始化方法，如果已经存在初始化好的ITracking,
	 * 那么将刷新现有的ITracking中的部分设置,
	 * 
	 * @param config
	 *            ITrackingConfig的实现类,里面包含需要追踪的URL和Context.
	 * 
	 */
	public static ITracking getInstance(ITrackingConfig config) {
		// The lock makes the null check and the creation one step, so concurrent first calls build
		// only one TrackingImpl and one database helper.
		synchronized (lock) {
			if (tracking == null) {
				tracking = new TrackingImpl(config);
				return tracking;
			} else {
				// Later calls never replace the tracker. They copy the new settings into the
				// existing config and start or stop background flushing.
				refresh(config);
				return tracking;
			}
		}
	}

	/**
	 * Returns null until getInstance(config) has run once. FlushThread reads this once and does no
	 * work when it is null.
	 */
	public static ITracking getInstance() {
		synchronized (lock) {
			if (tracking == null) {
				return null;
			} else {
				return tracking;
			}
		}
	}

	/**
	 * Overdue and batchWait are not copied, so they keep the values of the config the tracker was
	 * created with.
	 */
	private static void refresh(ITrackingConfig config) {
		tracking.getConfig().setAutoFlush(config.isAutoFlush());
		tracking.getConfig().setBatchSize(config.getBatchSize());
		tracking.getConfig().setCacheSize(config.getCacheSize());
		tracking.getConfig().setCurrentApplilcation(
				config.getCurrentApplication());
		tracking.getConfig().setInterval(config.getInterval());
		tracking.getConfig().setTrackingURL(config.getTrackingURL());
		tracking.getConfig().setVid(config.getVid());
		tracking.getConfig().setImei(config.getImei());
		tracking.getConfig().setDm(config.getDm());
		tracking.getConfig().setOption(config.getOption());

		// 根据新的设置，调整结构和线程

		if (config.isAutoFlush()) {
			// Starting does nothing while a flush thread is already held. Stopping only asks the
			// thread to end after its current sleep.
			tracking.startBackgroundFlush();
		} else {
			tracking.stopBackgroundFlush();
		}
	}
}
