/*
 * Background loop that flushes the singleton tracker's cache once per configured interval. It
 * stops at the first check after halt that follows a sleep.
 */
package insight.android.impl;

import insight.android.ITracking;
import insight.android.Tracking;

/**
 * <p>
 * insight-android的用于定时发送的线程，调用{@link #halt()}即可停止本线程。<br>
 * 在ITracking的缺省实现中，由startBackgroundFlush()启动
 * </p>
 * 
 */
class FlushThread extends Thread {
	private volatile boolean end;

	/**
	 * 线程的主要执行部分，将执行批发送，直到调用了halt,在下一次等待结束之后跳出循环
	 */
	public void run() {
		super.run();
		end = false;
		ITracking tracking = Tracking.getInstance();
		int loops = 0;
		// The tracker is read once at start, and if none exists yet the loop never runs. In
		// batchWait mode a flush waits for batchSize pending requests; otherwise any pending
		// request triggers one.
		while (tracking != null) {
			try {
				sleep(tracking.getConfig().getInterval());
				if (end) {
					break;
				}
				if (tracking.getConfig().isBatchWait()) {
					if (tracking.size() >= tracking.getConfig().getBatchSize()) {
						tracking.flush();
					}
				} else {
					if (tracking.size() > 0) {
						tracking.flush();
					}
				}
				loops++;
				if (loops == 60) {
					tracking.clear();
					loops = 0;
				}
			} catch (InterruptedException e) {
				continue;
			}
		}
		end = true;
	}

	void halt() {
		end = true;
	}
}
