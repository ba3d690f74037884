/*
 * Checks that a topic's detail screen lists only the posts carrying that topic, and that its
 * publish button opens the post editor already set to the tag. setUp resets the local HTTP server
 * that StandIn runs, creates an account and points the app at the configured host. post publishes
 * a form-encoded text as that account. The test posts two texts with different tags, opens the
 * screen for "cats" and waits for its trends adapter to fill.
 */
package com.huawei.dsm.messenger.ui.trends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
import unnamed.MicroBlog;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailsActivityTest {

    /**
     * Set in setUp and used by post as the poster's uid.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        uid = new JSONObject(StandIn.control("account?account=8613800000001&nickName=Ann")).getString("userID");
        AppConfig.setUserId(uid);
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
    }

    /**
     * text goes into the form body exactly as given, so it must already be URL-encoded (%23 for
     * '#', '+' for a space).
     */
    private void post(String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                + "/DSMMessage/publishHumor.action").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("newHumorStr=" + text + "&uid=" + uid).getBytes());
        out.close();
        // Fails the test if the publish request is not answered with 200.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void aTopicListsItsTrendsAndPostsIntoIt() throws Exception {
        post("%23cats%23+purr");
        // A second topic, so the count of 1 below shows that the dogs post is filtered out of the
        // cats screen.
        post("%23dogs%23+woof");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity.class);
        intent.putExtra(TopicDetailsActivity.TOPIC, "cats");
        TopicDetailsActivity activity = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        // Each round runs the queued main-looper work and sleeps 20 ms, for at most 500 rounds. If
        // the adapter is still empty after that, the count assertion fails.
        for (int i = 0; i < 500 && TopicDetailsActivity.getTrendsAdapter(activity).getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, TopicDetailsActivity.getTrendsAdapter(activity).getCount());
        assertEquals("#cats# purr", ((MicroBlog) TopicDetailsActivity.getTrendsAdapter(activity).getItem(0)).content);

        activity.findViewById(R.id.topic_publish_btn).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishBlogActivity.class.getName(), publish.getComponent().getClassName());
        // The editor receives the topic wrapped in hashes as its theme, so "cats" becomes
        // "#cats#".
        assertEquals("#cats#", publish.getStringExtra("theme"));
    }
}
