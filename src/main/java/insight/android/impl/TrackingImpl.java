/*
 * Builds a GET URL for each tracking event and either sends it at once or stores it in the SQLite
 * cache for later batches. send picks the path: with auto flush off and a network up, it calls
 * sendImmediately, which sends the event and then drains the cache. Otherwise the URL is stored
 * and FlushThread later calls flush. One private lock guards the send, cache and flush methods,
 * and monitors are reentrant, so the nested calls between them do not deadlock. dataCount mirrors
 * the cached row count that size reports; failures set status false and record lastError.
 */
package insight.android.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import insight.android.ITracking;
import insight.android.ITrackingConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrackingImpl implements ITracking, Constant {
	/**
	 * 数据包临时存储列表
	 * 
	 */
	private List<String[]> requestList = new ArrayList<String[]>();

	/**
	 * 数据包的配置设置
	 * 
	 */
	private ITrackingConfig config;

	/**
	 * 数据包的持久化缓存
	 * 
	 */
	private ICacheStorage cache;

	/**
	 * 线程同步
	 */
	private final Object lock = new Object();

	/**
	 * Android查询网络状态对象.
	 */
	private final ConnectivityManager cm;

	/**
	 * 缓存中保存数据包的实际个数
	 */
	private int dataCount = 0;

	/**
	 * 定时自动发送的线程
	 */
	private FlushThread flushThread;

	/**
	 * 标记通信是否出现问题
	 */
	private boolean status = true;

	/**
	 * 需要暴露给调用者的之前发送异常
	 */
	private Exception lastError = null;

	/**
	 * 构造函数，通过Tracking.getInstance(config)创建
	 * 
	 * @param config
	 *            需要使用的配置对象
	 */
	public TrackingImpl(ITrackingConfig config) {
		this.config = config;
		this.cache = new CacheStorageImpl(config.getCurrentApplication());

		// Starts the counter from rows left in the database by earlier runs; after that it is
		// adjusted in memory, not recounted.
		this.dataCount = cache.size();

		this.cm = (ConnectivityManager) config.getCurrentApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		TrackingUtil.setContext(config.getCurrentApplication());
	}

	public ITrackingConfig getConfig() {
		return config;
	}

	/**
	 * 发送Tracking请求,如果现在不是AutoFlush模式且网络可用,就直接走sendImmediately方法,否则就放进Cache中.
	 * 参数采取Map封装进行传输.
	 * 
	 * @param params
	 *            存放请求参数的Map
	 */
	public void send(Map<String, String> params) {
		synchronized (lock) {
			if (!config.isAutoFlush() && this.isOnline()) {
				sendImmediately(params);
			} else {
				putCache(params);
			}
		}
	}

	/**
	 * 直接放进Cache中.
	 * 
	 * @param params
	 *            存放请求参数的Map
	 */
	public void putCache(Map<String, String> params) {
		synchronized (lock) {
			String insightURL = getURL(params);

			// 放入Cache中
			cache.put(insightURL);
			cache.closeConnection();
			dataCount++;
		}
	}

	/**
	 * 直接发送数据包,而不放进Cache中. 没有网络或发生异常时会将数据放在Cache中,同时相关信息会存储在Status和LastError中.<br>
	 * 特别注意，在发送完自身数据包之后，需额外发送Cache中的其他数据包来避免 Cache数据包老是堆积的情况.
	 * 
	 * @param params
	 *            存放请求参数的Map
	 */
	public void sendImmediately(Map<String, String> params) {
		synchronized (lock) {
			String insightURL = getURL(params);

			if (this.isOnline()) {
				try {
					send(insightURL);
					flushAll();
				} catch (IOException e) {
					// 地址有问题时肯定发送不了，所以不放入缓存
					if (!(e instanceof MalformedURLException)) {
						cache.put(insightURL);
						dataCount++;
					}
					// Status stays false until getLastError is called, which resets it.
					status = false;
					lastError = e;
				} finally {
					cache.closeConnection();
				}
			} else {
				putCache(params);
			}
		}
	}

	/**
	 * 启动定时发送数据包的线程. 如果当前已经存在FlushThread线程将不做任何事情.
	 */
	public synchronized void startBackgroundFlush() {
		if (flushThread == null) {
			flushThread = new FlushThread();

			if (!flushThread.isAlive()) {
				flushThread.start();
			}
		}
	}

	/**
	 * 关闭定时发送数据包的线程.
	 * 
	 * @see FlushThread
	 */
	public synchronized void stopBackgroundFlush() {
		if (flushThread != null && flushThread.isAlive()) {
			// halt only sets a flag, and the thread exits after its current sleep; clearing the
			// field lets startBackgroundFlush create a new thread at once.
			flushThread.halt();
		}
		flushThread = null;
	}

	/**
	 * 发送缓存中的一批数据包.<br>
	 * 在处于没有网络的情况下，直接跳过.
	 * 
	 * 倘若发生异常时会将未发送的数据包存入缓存,同时相关信息会存储在Status和LastError中.
	 */
	public void flush() {
		synchronized (lock) {
			try {
				if (this.isOnline() && dataCount > 0) {
					// 进行批处理
					requestList = cache.get(config.getBatchSize());

					Iterator<String[]> iter = requestList.iterator();

					while (iter.hasNext()) {
						send(iter.next()[REQUEST]);
						iter.remove();
						dataCount--;
					}
				}
			} catch (IOException e) {
				// 将未发送的数据包放回缓存
				cache.put(requestList);

				status = false;
				lastError = e;
			} finally {
				cache.closeConnection();
				// Cleared in every outcome, so crash and finalize do not write back entries
				// already sent or restored.
				requestList.clear();
			}
		}
	}

	public void clear() {
	}

	/**
	 * 返回当前缓存中未发送的数据包的个数
	 * 
	 * @return 数据包个数
	 */
	public int size() {
		return dataCount;
	}

	/**
	 * 应用崩溃时进行回写
	 */
	public void crash() {
		synchronized (lock) {
			cache.put(requestList);
			cache.closeConnection();
		}
	}

	public boolean status() {
		return status;
	}

	public Exception getLastError() {
		// Reading the error also resets status to true; lastError itself is kept.
		status = true;
		return lastError;
	}

	/**
	 * 在销毁时处理当前缓存中在临时列表中还存在的数据包，并将其加入到Cache中.
	 */
	protected void finalize() throws Throwable {
		synchronized (lock) {
			if (this.flushThread != null) {
				this.flushThread.halt();
			}

			cache.put(requestList);
			cache.closeConnection();

			super.finalize();
		}
	}

	/**
	 * 汇总Http请求的URL，包括Params参数
	 * 
	 * @param params
	 *            Http请求所带的参数
	 * @return 汇总结果
	 */
	private String getURL(Map<String, String> params) {
		if (config == null)
			return null;
		StringBuffer buffer = new StringBuffer();
		if (!config.getTrackingURL().startsWith("http")) {
			buffer.append("http://");
		}
		buffer.append(config.getTrackingURL());
		buffer.append("?vid=").append(encode(config.getVid()));
		String imei = config.getImei() == null ? "" : config.getImei();
		buffer.append("&imei=").append(encode(imei));
		buffer.append("&dm=").append(encode(config.getDm()));
		buffer.append("&time=").append(System.currentTimeMillis());
		String key;
		if (params != null) {
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				key = iter.next();
				buffer.append('&').append(encode(key)).append('=')
						.append(encode(params.get(key) == null ? "" : params.get(key)));
			}
		}
		// 添加选项
		appendOptions(buffer);
		return buffer.toString();
	}

	/**
	 * 根据选项掩码处理使用哪些选项
	 * 
	 * @param buffer
	 *            待追加选项的URL
	 */
	private void appendOptions(StringBuffer buffer) {
		int options = config.getOption();
		for (int i = 0; i < OPTIONS; i++) {
			try {
				// Each name in SYS_INFO is invoked as a static no-argument method on TrackingUtil,
				// at every index, whether or not its bit is set.
				String value = (String) TrackingUtil.class.getMethod(
						SYS_INFO[i]).invoke(null);
				if (value == null) {
					value = "unknown";
				}
				// Tests the lowest bit; the shift in finally runs even when the call throws, so
				// bit i always lines up with SYS_INFO[i]. Example: 0x5 appends phoneNum at i 0 and
				// resolution at i 2.
				if ((options & TRUE) == TRUE) {
					buffer.append('&').append(encode(SYS_INFO[i])).append('=')
							.append(encode(value));
				}
			} catch (Exception e) {
				Log.w("walog", "option " + SYS_INFO[i] + " unavailable", e);
			} finally {
				options >>= 1;
			}
		}
	}

	private String encode(String str) {
		String s;
		try {
			s = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			status = false;
			lastError = e;
			s = str;
		}
		return s;
	}

	/**
	 * 发送http请求，相当于HTTP请求GET.
	 * 
	 * @param request
	 *            请求包
	 * @throws IOException
	 *             发送失败时
	 */
	private void send(String request) throws IOException {
		// An invalid URL fails here with MalformedURLException, which sendImmediately does not
		// cache.
		URL temp = new URL(request);
		HttpURLConnection tempConn = (HttpURLConnection) temp.openConnection();
		// 1 s connect and read timeouts. For an error status of 400 or higher, getInputStream
		// throws an IOException, which callers treat as a failed send.
		tempConn.setConnectTimeout(1000);
		tempConn.setReadTimeout(1000);
		InputStream is = tempConn.getInputStream();
		try {
			is.read();
		} finally {
			is.close();
		}
		Log.v("walog", "send success! url=" + request);
	}

	/**
	 * 发送缓存中的所有数据包, 在发送自身数据包之后调用.<br>
	 * 某次flush没有减少待发数据包时停止，避免一直循环.
	 * 
	 * @throws IOException
	 *             发送失败时
	 */
	private void flushAll() throws IOException {
		while (dataCount > 0) {
			int before = dataCount;
			flush();
			// Stops when a pass removes nothing, for example when offline or when the first send
			// of a batch fails. Example: 250 pending with batch size 100 drains in three passes:
			// 250, 150, 50, 0.
			if (dataCount >= before) {
				break;
			}
		}
	}

	private boolean isOnline() {
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isAvailable());
	}
}
