/*
 * Starts two background services when a broadcast arrives, but only if the startup setting is on.
 * The first is the boot communication service. The second is the analytics send service, which is
 * given an analytics URL and a channel-tagged id as extras.
 */
package com.huawei.dsm.messenger.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.dsm.messenger.ui.settings.DSMBootService;
import com.huawei.dsm.messenger.ui.settings.SettingsActivity;

import unnamed.AppConfig;

import wa.service.SendDataService;

/**
 * 开机启动
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent arg1) {
        // The incoming intent's action and extras are never read, so any broadcast delivered here
        // starts both services whenever the setting is on.
        boolean bStartup = SettingsActivity.getStartupSettingInfo(context);
        Log.d("BootReceiver", "bStartup:" + bStartup);
        if (bStartup) { // 启动通信服务
            Log.d("BootReceiver", "start service");
            Intent intent = new Intent(context, DSMBootService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);

            Intent sendDataIntent = new Intent(context, SendDataService.class);
            sendDataIntent.putExtra("wa_url", SendDataService.analyticsUrl(context));
            // The id extra is the fixed prefix "waka_" joined to the configured channel id.
            sendDataIntent.putExtra("wa_dm", "waka_" + AppConfig.channelId);
            context.startService(sendDataIntent);

            Log.d("BootReceiver", "start service end");
        }
    }
}
