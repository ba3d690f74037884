package unnamed;

import android.util.Log;

import insight.android.ITracking;
import insight.android.Tracking;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands a usage event to the tracker that SendDataService set up. keys and values are
 * ';'-separated lists of the same length (a missing value is sent empty); version is the event
 * record's version, sent as "v".
 */
public class ServiceSender {

    public static void sendCommand(String keys, String values, String version) {
        ITracking tracking = Tracking.getInstance();
        if (tracking == null || keys == null) {
            // SendDataService has not started yet: nothing to send with.
            Log.v("walog", "tracking not started, event dropped: " + keys);
            return;
        }
        String[] names = keys.split(";");
        String[] data = values == null ? new String[0] : values.split(";", -1);
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < names.length; i++) {
            params.put(names[i], i < data.length ? data[i] : "");
        }
        params.put("v", version == null ? "" : version);
        tracking.send(params);
    }
}
