/*
 * Android service whose lifecycle callbacks only write error-level log entries and hold no state;
 * binding to it yields no interface.
 */
package com.huawei.dsm.messenger.ui.market;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DSMService extends Service{
	@Override
	public IBinder onBind(Intent intent) {
		Log.e("===DSMService===", "DSMService.onBind");
		// Returning null means bind requests receive no interface to call.
		return null;
	}
	
	@Override
	public void onDestroy() {
		Log.e("===DSMService===", "DSMService.onDestroy");
	}

	@Override
	public void onRebind(Intent intent) {
		Log.e("===DSMService===", "DSMService.onRebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.e("===DSMService===", "DSMService.onUnbind");
		// Returning false tells the system not to call onRebind when clients bind again later.
		return false;
	}

}
