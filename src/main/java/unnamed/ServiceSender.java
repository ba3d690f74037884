package unnamed;

import android.util.Log;

import insight.android.ITracking;
import insight.android.Tracking;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands a usage event to the tracker that SendDataService set up. keys and values are
 * ';'-separated lists of the same length (a missing value is sent empty); version is the event
 * record's version, sent as "v". Events made before the service has set up the tracker are held
 * and handed to it once it is there.
 */
public class ServiceSender {

    private static final List<Map<String, String>> held = new ArrayList<Map<String, String>>();

    public static void sendCommand(String keys, String values, String version) {
        if (keys == null) {
            return;
        }
        String[] names = keys.split(";");
        String[] data = values == null ? new String[0] : values.split(";", -1);
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < names.length; i++) {
            params.put(names[i], i < data.length ? data[i] : "");
        }
        params.put("v", version == null ? "" : version);
        synchronized (held) {
            held.add(params);
        }
        sendHeld();
    }

    /** Hands the held events to the tracker, once SendDataService has set it up. */
    public static void sendHeld() {
        ITracking tracking = Tracking.getInstance();
        if (tracking == null) {
            Log.v("walog", "tracking not started, events held: " + held.size());
            return;
        }
        synchronized (held) {
            for (Map<String, String> params : held) {
                tracking.send(params);
            }
            held.clear();
        }
    }
}
