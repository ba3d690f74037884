/*
 * Prepares app state at startup. startAutoLogin loads the configuration, copies its values into
 * AppConfig and the URL constants, and releases the session. It then either starts the background
 * init task and the IM sync listener, or restores login fields from the pref_login preferences.
 * initData only picks a login strategy and returns false. logout clears the logged-in flag and the
 * session.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class StartupInit {
	public static void startAutoLogin(final Context context, boolean requestAutoLogin) {
		Log.e("===StartInitUtil===", "!!!!!!!!!!Begin start auto login..................");
		Log.e("===StartInitUtil===", "start main activity intent flags = "
				+ AppConfig.mainIntentFlags);
		// The getters that follow read the configuration loaded here.
		ConfigManager.init(context);
		AppConfig.setCab(ConfigManager.getConfig().getCab());
		AppConfig.setVersion(ConfigManager.getConfig().getVersion());
		UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
		UrlConstants.setMessageServerHost(ConfigManager.getConfig().getTpfs());
		AppHelper.releaseSession();
		init(context);
		if (requestAutoLogin) {
			Log.e("===StartInitUtil===", "!!!!!!!!!!Begin InitRunnable..................");
			Thread initThread = new Thread(new StartupInitTask(context));
			initThread.start();
			Log.d("StartInit", "====== initThread success");
			startImService(context);
		} else {
			// Missing preferences default to empty strings.
			SharedPreferences settings = context.getSharedPreferences(
					"pref_login", 0);
			AppConfig.setUserId(settings.getString("userid", ""));
			AppConfig.password = settings.getString(
					"password", "");
			AppConfig.setPhone(settings.getString("phone", ""));
			// setUserId runs twice, and the value from dsmid is the one left.
			AppConfig.setUserId(settings.getString("dsmid", ""));
			// The "msdn" preference holds the country code (LoginLogic.saveLoginInfo).
			AppConfig.setCountryCode(settings.getString("msdn", ""));
			// Joins country code and phone with no separator, so 44 and 123 give 44123.
			AppConfig.setMsisdn(AppConfig.countryCode + AppConfig.phone);
		} 
	}

	public static boolean initData(Context context) {
		Log.d("StartInit", "====== initData success");
		LoginLogic.getInstance().determineLoginStrategy();
		return false;
	}

	public synchronized static void init(Context context) {

	}

	private static void startImService(Context context) {
		Log.e("===StartInitUtil===", "start im service begin");
		SyncListener contactEngine = ReconnectTimerManager.getInstance();
		// Feeds the listener progress and item values of 10000, and starts it only if it is not
		// cancelled.
		contactEngine.onSyncProgress(10000L);
		contactEngine.onSyncItem(10000L);
		if (!contactEngine.isCancelled()) 
			contactEngine.onSyncStart();
	}

	static void logout(Context context) {
		AppComponents components = AppComponents.getInstance();
		AppConfig.loggedIn = false;
		components.clearSession();
	}
}
