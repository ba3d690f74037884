/*
 * Launch screen that decides where the app goes next. onCreate shows the layout, registers a
 * MainHandler with AppHelper and starts SendDataService. Unless AppHelper reports a login, it then
 * runs run() on a new thread. run records the launching intent's flags, loads ConfigManager and
 * copies its values into AppConfig and UrlConstants. It then clears the session, opens the screen
 * that LoginLogic's strategy selects and, for strategies 1 to 4, finishes this one. A back
 * key-down kills the process.
 */
package com.huawei.dsm.messenger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.login.LoginActivity;
import com.huawei.dsm.messenger.ui.login.RegisterActivity;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.ConfigManager;
import unnamed.LoginLogic;
import unnamed.MainHandler;
import unnamed.UrlConstants;

import wa.service.SendDataService;

public class Main extends AppStoreActivity implements Runnable {

	public static String getLogTag() {
		return CLASS_NAME;
	}

	private static final String CLASS_NAME = Main.class.getName();
	private Thread thread;
	private MainHandler startupHelper;

	/**
	 * Reads ConfigManager.getConfig, so it must run after ConfigManager.init; tpf becomes the
	 * server host and tpfs the message server host.
	 */
	private void applyConfig() {
		AppConfig.setCab(ConfigManager.getConfig().getCab());

		AppConfig.setVersion(ConfigManager.getConfig().getVersion());
		UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
		UrlConstants.setMessageServerHost(ConfigManager.getConfig().getTpfs());
	}

	private void startRegister() {
		Intent intent = new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Kills the whole process by its own pid, so every activity, service and thread in it ends,
	 * not just this screen.
	 */
	private void exitApp() {
		Log.e("PID============", Process.myPid() + "");
		Process.killProcess(Process.myPid());
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				exitApp();
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.i("login", "1: " + System.currentTimeMillis());
		super.onCreate(savedInstanceState);
		updateLanguage();
		setContentView(R.layout.main);
		startupHelper = new MainHandler(this);
		AppHelper.registerHandler(startupHelper);
		Log.i("login", "2: " + System.currentTimeMillis());

		Intent intent = new Intent(this, SendDataService.class);
		intent.putExtra("wa_url", SendDataService.analyticsUrl(this));
		intent.putExtra("wa_dm", "waka_"
				+ AppConfig.clientVersion);
		startService(intent);
		// An already logged-in user gets no startup thread; the activity only unregisters itself
		// from AppHelper.
		if (AppHelper.isLoggedIn(this)) {
			AppHelper.unregisterContext(this);
		} else {
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void run() {
		Thread.currentThread().setName("Main thread");
		AppConfig.mainIntentFlags = AppConfig.intentFlags = getIntent().getFlags();
		Log.e(CLASS_NAME, "start main activity intent flags = "
				+ AppConfig.intentFlags);
		ConfigManager.init(this);
		Log.e(CLASS_NAME, "config xml value is =" + ConfigManager.getConfig().toString());
		applyConfig();
		AppHelper.clearSession();

		// Open the screen that matches the stored login state
		switch (LoginLogic.getInstance().determineLoginStrategy()) {
		// Strategy 0 starts the main session, 1 registration, 2 login, 3 setting info, and 4 login
		// prefilled with old-user data; any other value opens nothing.
		case 0:
			LoginLogic.getInstance().startMainSession(this);
			break;
		case 1:
			startRegister();
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case 3: {
			Intent ite = new Intent();
			// The component is built against AppConfig.currentContext, which must be non-null here
			// or setClass throws.
			ite.setClass(AppConfig.currentContext, SettingInfoActivity.class);
			startActivity(ite);
			finish();
			break;
		}
		case 4:
			Intent intent4 = new Intent();
			intent4.setClass(this, LoginActivity.class);
			SharedPreferences olduser = DsmApp.getDbContext()
					.getSharedPreferences("pref_old_user_info",
							Context.MODE_PRIVATE);
			// Missing keys read as empty strings, so the extras below are never null.
			String oldUsername = olduser.getString("old_user_name", "");
			String oldPassword = olduser.getString("old_user_password", "");
			String oldCountryNumber = olduser.getString(
					"old_user_country_number", "");
			intent4.setAction("com.huawei.dsm.messenger.ui.login.olduserinfo");
			Log.e("HCFHCF", "oldUsername ==" + oldUsername
					+ "  ||| oldCountryNumber  ==" + oldCountryNumber);
			intent4.putExtra("phone", oldUsername);
			intent4.putExtra("password", oldPassword);
			intent4.putExtra("msdn", oldCountryNumber);
			startActivity(intent4);

			finish();
			break;
		default:
			break;
		}
	}
}
