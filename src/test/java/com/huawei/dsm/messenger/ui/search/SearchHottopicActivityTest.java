/*
 * Publishes three posts with hashtag topics through publishHumor.action, then checks that the hot
 * topic screen groups them by topic and that tapping a topic opens TopicDetailsActivity for it.
 * The posts are sent over plain HttpURLConnection before the activity is built, so the list loads
 * them on its first request.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.TopicInfo;
import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class SearchHottopicActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        // The account reply is JSON; its userID is the uid that every post is published under.
        String uid = new JSONObject(StandIn.control("account?account=8613977700001&nickName=Alice")).getString("userID");
        // Two posts tag Spring and one tags Lantern, so two topics are expected, with Spring first
        // and a count of 2.
        for (String feed : new String[] {"#Spring# flowers", "#Spring# rain", "#Lantern# lights"}) {
            // The post text is URL-encoded as UTF-8 so the '#' and the spaces survive in the query
            // string.
            HttpURLConnection c = (HttpURLConnection) new URL(UrlConstants.baseUrl + "publishHumor.action?uid=" + uid
                    + "&newHumorStr=" + URLEncoder.encode(feed, "UTF-8")).openConnection();
            // Reading the response code sends the request and waits for the reply; the status
            // itself is not checked.
            c.getResponseCode();
            c.disconnect();
        }
    }

    @Test
    public void hotTopicsAreListedAndOpenTheirTopic() throws Exception {
        SearchHottopicActivity activity = Robolectric.buildActivity(SearchHottopicActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.search_odp_view);
        // Waits for at least two rows, and also keeps waiting while no adapter has been set yet.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        assertEquals(2, list.getAdapter().getCount());
        TopicInfo first = (TopicInfo) list.getAdapter().getItem(0);
        assertEquals("Spring", first.getTopicName());
        assertEquals("2", first.getTopicNum());
        // The test passes a null view, so the click handler must work from the position alone.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Spring", opened.getStringExtra("topic"));
    }
}
