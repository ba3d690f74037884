/*
 * Builds a device identifier from the telephony service and adds it, with the brand, to outgoing
 * JSON as a nested "deviceInfo" object.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.dsm.DsmApp;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtil {

    public static String getDeviceId() {
        TelephonyManager manager = (TelephonyManager) DsmApp.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        String id = manager != null ? manager.getDeviceId() : null;
        // With no telephony service or an empty ID, the bare AppConfig.deviceIdPrefix is returned;
        // otherwise the prefix is followed by the ID.
        return TextUtils.isEmpty(id) ? AppConfig.deviceIdPrefix : AppConfig.deviceIdPrefix + id;
    }

    public static void addDeviceInfo(JSONObject jsonObj) {
        try {
            // A null object is left untouched, and a JSONException leaves the object without the
            // nested entry.
            if (jsonObj != null) {
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("deviceType", 0);
                deviceInfo.put("deviceID", DeviceInfoUtil.getDeviceId());
                deviceInfo.put("terminalType", Build.BRAND);
                jsonObj.put("deviceInfo", deviceInfo);
            }
        } catch (JSONException e) {
        }
    }
}
