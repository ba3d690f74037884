/*
 * Holds process-wide state that is set up when the application starts. onCreate stores the
 * application context here and in AppConfig, starts SendDataService with an analytics URL and a
 * "waka_"-prefixed client version, runs a network check and auto-login, and records the default
 * display's size and density. It then disconnects ThirdPartyImManager. The static getters hand
 * these values to other code and return null or zero until onCreate has run.
 */
package com.huawei.dsm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import unnamed.AppConfig;
import unnamed.NetworkChecker;
import unnamed.StartupInit;
import unnamed.ThirdPartyImManager;

import wa.service.SendDataService;

public class DsmApp extends Application {

	private static int deviceWidth;
	private static int deviceHeight;
	private static int density;
	private static Context appContext;
	private static final String TAG = DsmApp.class.getSimpleName();

	public static Context getContext() {
		return null != AppConfig.currentContext ? AppConfig.currentContext : appContext;
	}

	/**
	 * getDbContext and getResourceContext always return the application context, never the current
	 * screen.
	 */
	public static Context getDbContext() {
		return appContext;
	}

	public static int getDensity() {
		return density;
	}

	public static int getDeviceHeight() {
		return deviceHeight;
	}

	public static int getDeviceWidth() {
		return deviceWidth;
	}

	public static Context getResourceContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// A new process has no screen in front yet; getContext falls back to the application.
		AppConfig.setCurrentActivity(null);
		AppConfig.appContext = appContext;
		AppConfig.emojiContext = appContext;

		Log.e(TAG, "Restart check network .............");
		Intent intent = new Intent(this, SendDataService.class);
		intent.putExtra("wa_url", SendDataService.analyticsUrl(this));
		intent.putExtra("wa_dm", "waka_"
				+ AppConfig.clientVersion);
		startService(intent);
		NetworkChecker.checkNetwork(appContext);
		StartupInit.startAutoLogin(this, false);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// densityDpi is a dots-per-inch value such as 240, not a scale factor like 1.5.
		density = dm.densityDpi;

		ThirdPartyImManager.getInstance().disconnect();
	}
}
