/*
 * Each public method returns one device fact as text, from Build, the telephony service, the
 * display metrics or /proc/cpuinfo, and returns null instead of throwing when the fact can't be
 * read. The telephony and screen lookups depend on the Application passed to setContext; before
 * that call they return null.
 */
package insight.android.impl;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * System information appended to each tracking request. TrackingImpl calls the static no-argument
 * method named after each entry of Constant.SYS_INFO by reflection; a null result is sent as
 * "unknown".
 */
public class TrackingUtil {

	private static Application context;

	public static void setContext(Application application) {
		context = application;
	}

	private static TelephonyManager telephony() {
		if (context == null) {
			return null;
		}
		return (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String phoneNum() {
		try {
			// Without a context telephony() is null and this call throws; the catch turns that,
			// like any other failure, into null.
			return telephony().getLine1Number();
		} catch (Exception e) {
			Log.v("walog", "no phone number: " + e.getMessage());
			return null;
		}
	}

	public static String osVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String resolution() {
		if (context == null) {
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width before height in pixels, e.g. "480*800".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String imei() {
		try {
			return telephony().getDeviceId();
		} catch (Exception e) {
			Log.v("walog", "no imei: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The processor line of /proc/cpuinfo, or null where the file cannot be read.
	 */
	public static String CPUInfo() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				// The first line in file order that starts with any of the three keys wins; colon
				// > 0 skips lines with no key.
				if (colon > 0 && (line.startsWith("Processor") || line.startsWith("model name")
						|| line.startsWith("Hardware"))) {
					// Keeps what follows the first colon, trimmed: "Processor : ARMv7" gives
					// "ARMv7".
					return line.substring(colon + 1).trim();
				}
			}
		} catch (Exception e) {
			Log.v("walog", "no cpu info: " + e.getMessage());
		} finally {
			try {
				// Closes the reader on every path; a failing close is ignored and the found value
				// or null is still returned.
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static String phoneType() {
		TelephonyManager tm = telephony();
		if (tm == null) {
			return null;
		}
		switch (tm.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM";
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "CDMA";
		case TelephonyManager.PHONE_TYPE_SIP:
			return "SIP";
		default:
			// Any other phone type code is reported as NONE.
			return "NONE";
		}
	}

	public static String model() {
		return Build.MODEL;
	}

	/** The SIM serial number. */
	public static String SSN() {
		try {
			return telephony().getSimSerialNumber();
		} catch (Exception e) {
			Log.v("walog", "no sim serial: " + e.getMessage());
			return null;
		}
	}
}
