/*
 * Posts two trends through the server's publish endpoint, one at the user's position and one far
 * away, then opens the nearby screen with the device placed at the first position. The test polls
 * until the adapter has rows and an address is known. It then expects the place text and only the
 * near trend.
 */
package com.huawei.dsm.messenger.ui.trends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.device.DeviceStandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.MicroBlog;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class NearbyTrendsActivityTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        // Creates an account with the control call and keeps the userID from its JSON reply, used
        // both for the session and for the posts.
        uid = new JSONObject(StandIn.control("account?account=8613800000001&nickName=Ann")).getString("userID");
        AppConfig.setUserId(uid);
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // The host comes from the config loaded just above, so init must run first.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
    }

    /**
     * Sends a form body by POST (setDoOutput switches the connection to output), closes the
     * stream, then reads the status, expecting 200; values go in with no form encoding, so callers
     * pass plain words and decimals.
     */
    private void postAt(String text, String latitude, String longitude) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                + "/DSMMessage/publishHumor.action").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("newHumorStr=" + text + "&uid=" + uid + "&longitude=" + longitude + "&latitude=" + latitude).getBytes());
        out.close();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void checkingInShowsThePlaceAndTheTrendsNearIt() throws Exception {
        postAt("near", "31.2", "121.5");
        postAt("far", "39.9", "116.4");
        // the phone has a GPS fix where its setting puts it
        System.setProperty("device.location", "31.2,121.5");
        // The property is read during setUp and cleared in finally, so it cannot reach later tests
        // even if setUp throws.
        try {
            DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        } finally {
            System.clearProperty("device.location");
        }

        NearbyTrendsActivity activity = Robolectric.buildActivity(NearbyTrendsActivity.class).setup().get();
        TextView address = (TextView) activity.findViewById(R.id.nearby_address);
        // Waits up to about 10 s (500 × 20 ms), idling the main looper each round, until the list
        // has rows and an address is set.
        for (int i = 0; i < 500 && (NearbyTrendsActivity.getAdapter(activity).getCount() == 0
                || NearbyTrendsActivity.getAddress(activity) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Place 31.2,121.5", address.getText().toString());
        // Only one row: the trend posted at 39.9,116.4 is left out of the nearby list.
        assertEquals(1, NearbyTrendsActivity.getAdapter(activity).getCount());
        assertEquals("near", ((MicroBlog) NearbyTrendsActivity.getAdapter(activity).getItem(0)).content);
    }
}
