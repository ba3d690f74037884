/*
 * Runnable that asks the given GPSActivity to start locating, on whichever thread runs it.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.trends.GPSActivity;

/**
 * 用于启动一次定位操作
 * 
 */
public class GpsRefreshTask implements Runnable {
	final GPSActivity activity;

	public GpsRefreshTask(GPSActivity parent) {
		this.activity = parent;
	}

	@Override
	public void run() {
		/* 启动定位服务 */
		GPSActivity.startLocating(activity);
	}
}
