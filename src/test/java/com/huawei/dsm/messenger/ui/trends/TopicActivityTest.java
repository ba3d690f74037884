/*
 * Checks that the topic picker lists a topic taken from a published post and hands it back to its
 * caller. setUp resets the local HTTP server that StandIn runs, creates an account, and points the
 * app's URL constants at the configured host. It then publishes one post tagged with a topic. The
 * test opens TopicActivity, runs the main looper until the list fills, and taps the first row.
 */
package com.huawei.dsm.messenger.ui.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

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
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.TopicItem;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The reset comes before the account and the post, and the row-0 assertion below relies on
        // this post's topic being listed first.
        StandIn.control("reset");
        // The control answer is JSON, and its userID becomes both the app's current user and the
        // poster's uid.
        String uid = new JSONObject(StandIn.control("account?account=8613800000001&nickName=Ann")).getString("userID");
        AppConfig.setUserId(uid);
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // The app builds its request URLs from this host, which is the tpf entry of the config, so
        // ConfigManager.init has to run first.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                + "/DSMMessage/publishHumor.action").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // The body is form-encoded, so %23 is '#' and '+' is a space. The post text is "#cats#
        // purr", and cats is the topic between the hashes.
        out.write(("newHumorStr=%23cats%23+purr&uid=" + uid).getBytes());
        out.close();
        // Reading the response code completes the request, and any status other than 200 stops the
        // test before the activity opens.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void aHotTopicIsPickedForThePost() throws Exception {
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.topic_list);
        // The list loads asynchronously. Each round runs the queued main-looper tasks and sleeps
        // 20 ms, and it gives up after 500 rounds (about 10 s), leaving the checks below to fail.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("cats", ((TopicItem) list.getAdapter().getItem(0)).getTopic());

        View row = list.getAdapter().getView(0, null, list);
        // Picking a topic finishes the picker with result code 5 and the topic name in the
        // "topic_name" extra.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        assertTrue(activity.isFinishing());
        assertEquals(5, shadowOf(activity).getResultCode());
        assertEquals("cats", shadowOf(activity).getResultIntent().getStringExtra("topic_name"));
    }
}
