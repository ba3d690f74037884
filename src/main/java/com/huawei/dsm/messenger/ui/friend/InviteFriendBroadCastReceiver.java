/*
 * Broadcast receiver whose onReceive takes no action on any intent it gets.
 */
package com.huawei.dsm.messenger.ui.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InviteFriendBroadCastReceiver extends BroadcastReceiver{
	   
       @Override
       public void onReceive(Context context, Intent intent) {
       }
}
