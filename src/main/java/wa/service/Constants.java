/*
 * Holds the string keys used by the tracking service: intent extra names, a log tag, a service
 * name and a separator.
 */
package wa.service;

public class Constants {
	public static final String CMD_MARK = "cmd";
	public static final String WA_KEY_MARK = "wakey";
	public static final String WA_VALUE_MARK = "wavalue";
	public static final String LOG_TAG = "walog";

	/**
	 * The values "wa_isauto", "wa_dm" and "wa_url" match the literal extra names that
	 * SendDataService reads in onStart.
	 */
	public static final String WA_ISAUTO = "wa_isauto";
	public static final String WA_RECEIVER = "sendWa";
	public static final String WA_SERVICE = "tracking.example";
	public static final String String_SEP = ";";

	public static final String WA_DM = "wa_dm";

	public static final String WA_URL = "wa_url";
}
