/*
 * Handles only the repeat set-location action, asking GpsUtils for a location with the application
 * context and logging the call; any other action is ignored.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.dsm.DsmApp;

import unnamed.GpsUtils;

public class SetLocationReceiver extends BroadcastReceiver
{

	  public SetLocationReceiver()
	  {
	  }

	  public void onReceive(Context context, Intent intent)
	  {
	    if ("com.huawei.android.dsm.setlocation.repeat".equals(intent.getAction()))
	    {
	      GpsUtils.requestLocation(DsmApp.getContext());
	      Log.d("SetLocationReceiver", "SetLocationReceiver");
	    }
	  }
}
