/*
 * When both the public setting and quick launch are on, reacts to the camera button by opening
 * ImageHandleActivity with a fast-camera action, and to a long press of the search key by opening
 * PublishBlogActivity. Starting an activity from a receiver's context needs
 * FLAG_ACTIVITY_NEW_TASK. abortBroadcast keeps an ordered broadcast from reaching lower-priority
 * receivers.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.dsm.messenger.ui.settings.SettingsActivity;

import unnamed.AppConfig;

public class CameraReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	boolean IsPublic = SettingsActivity.getPublicSettingInfo(context);
        if (IsPublic&&AppConfig.quickLaunchEnabled) {
        	Intent fastCameraintent = null;
        	if("android.intent.action.CAMERA_BUTTON".equals(intent.getAction())) {
				fastCameraintent = new Intent(context,
                         ImageHandleActivity.class);
				fastCameraintent.setAction("com.huawei.dsm.messenger.ui.trends.fastcamear");
			} else if("android.intent.action.SEARCH_LONG_PRESS".equals(intent.getAction())) {
				fastCameraintent = new Intent(context,
                        PublishBlogActivity.class);
			}

            fastCameraintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fastCameraintent);
            this.abortBroadcast();
        }
    }

}
