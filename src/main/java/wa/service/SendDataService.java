/*
 * Runs a background service that owns one tracking instance. onCreate configures it with the
 * analytics URL from ConfigManager, a batch size of 5 and a 3000 ms interval. Each onStart can
 * override the dm and URL from intent extras, turns background flushing on or off, and sends held
 * items through ServiceSender. onDestroy stops flushing and calls crash on the tracker.
 */
package wa.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import insight.android.ITracking;
import insight.android.ITrackingConfig;
import insight.android.Tracking;
import insight.android.impl.TrackingConfigImpl;

import com.huawei.dsm.messenger.util.xmlConfig.Config;

import unnamed.ConfigManager;
import unnamed.ServiceSender;

public class SendDataService extends Service {
	private ITracking track;

	/** The analytics sink: a setting (config.xml "analytics"), read first if need be. */
	public static String analyticsUrl(Context context) {
		// ConfigManager is initialised lazily here; if the config is still null afterwards, the
		// method returns "".
		if (ConfigManager.getConfig() == null) {
			ConfigManager.init(context);
		}
		Config hosts = ConfigManager.getConfig();
		return hosts == null ? "" : hosts.getAnalytics();
	}

	public void onCreate() {
		Log.v("walog", "SendDataService create!");
		ITrackingConfig config = new TrackingConfigImpl(
				getApplication());
		config.setTrackingURL(analyticsUrl(this));
		config.setBatchSize(5);
		config.setInterval(3000L);
		this.track = Tracking.getInstance(config);
		this.track.clear();
		super.onCreate();
	}

	public void onStart(Intent intent, int startId) {
		Log.v("walog", "SendDataService onStart!");
		// A null intent leaves the config as it is, but held items are still sent below.
		if (intent != null) {
			String dm = intent.getStringExtra("wa_dm");
			// A missing or empty extra keeps the current value.
			if ((dm != null) && (!dm.equals(""))) {
				this.track.getConfig().setDm(dm);
			}
			String url = intent.getStringExtra("wa_url");
			if ((url != null) && (!url.equals(""))) {
				this.track.getConfig().setTrackingURL(url);
			}

			// A missing "wa_isauto" defaults to true, so an intent without it turns background
			// flushing on.
			boolean isAuto = intent.getBooleanExtra("wa_isauto", true);
			this.track.getConfig().setAutoFlush(isAuto);
			if (isAuto) {
				this.track.startBackgroundFlush();
			} else {
				this.track.stopBackgroundFlush();
			}
		}
		ServiceSender.sendHeld();
		super.onStart(intent, startId);
	}

	public void onDestroy() {
		// track is set in onCreate, so this depends on onCreate having run first.
		this.track.stopBackgroundFlush();
		this.track.crash();
		Log.v("walog", "Senddataservice destroy!");
		super.onDestroy();
	}

	/**
	 * Returning null means the service cannot be bound; it is driven only through start intents.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}
}
