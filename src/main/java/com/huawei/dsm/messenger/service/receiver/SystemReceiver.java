package com.huawei.dsm.messenger.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import unnamed.NetworkChecker;
import unnamed.ReconnectTimerManager;
import unnamed.SyncListener;

/**
 * Watches the network and the screen while the home screen lives (MarketActivity registers it
 * with both filters). With a network up it keeps the IM reconnect timer running, without one it
 * stops the timer.
 */
public class SystemReceiver extends BroadcastReceiver {

    /** Network changes. */
    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /** The user is back at the device: the screen came on. */
    public static IntentFilter getSecondIntentFilter() {
        return new IntentFilter(Intent.ACTION_SCREEN_ON);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SystemReceiver", "onReceive " + intent.getAction());
        SyncListener reconnect = ReconnectTimerManager.getInstance();
        if (NetworkChecker.checkNetwork(context)) {
            // isCancelled is true while the timer runs.
            if (!reconnect.isCancelled()) {
                reconnect.onSyncStart();
            }
        } else {
            reconnect.onSyncEnd();
        }
    }
}
