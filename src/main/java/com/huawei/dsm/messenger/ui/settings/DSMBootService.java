package com.huawei.dsm.messenger.ui.settings;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import unnamed.NetworkChecker;
import unnamed.ReconnectTimerManager;
import unnamed.SyncListener;

/**
 * Background service started on boot (BootReceiver) and by the home screen: it keeps the IM
 * connection alive by running the reconnect timer while a network is up.
 */
public class DSMBootService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("DSMBootService", "start");
        SyncListener reconnect = ReconnectTimerManager.getInstance();
        // isCancelled is true while the timer runs.
        if (NetworkChecker.checkNetwork(this) && !reconnect.isCancelled()) {
            reconnect.onSyncStart();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ReconnectTimerManager.getInstance().onSyncEnd();
        super.onDestroy();
    }
}
