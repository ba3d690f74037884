/*
 * Runs TrendsAdapter2 against the StandIn server. setUp resets the server, registers the account
 * Ann, and points AppConfig's user id and the URL host at the configured tpf host. Each test then
 * posts trends through publishHumor or writes a cached page with MicroBlogExporter. It builds the
 * adapter on a ListView and pumps the main looper until rows or messages arrive. The tests cover
 * newest-first order, an empty cached page falling back to the server, and a cached page whose
 * message reaches a handler that was set only after the cache was read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The Square tab's feed: the user's and friends' trends from the server, a row each. */
@RunWith(RobolectricTestRunner.class)
public class TrendsAdapter2Test {

    private String uid;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The reset wipes posts left by earlier tests, which is why the counts asserted below can
        // be exact. The account call answers with JSON whose userID is used as the app's user and
        // in every post.
        StandIn.control("reset");
        uid = new JSONObject(StandIn.control("account?account=8613800000001&nickName=Ann")).getString("userID");
        AppConfig.setUserId(uid);
        // ConfigManager must be initialised before getConfig is called, and the host must be set
        // before the adapter builds its request URLs.
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        TrendsAdapter2.reset();
        // No feed kept from an earlier run, so the first page comes from the server; the app's data
        // folder stands as on a phone.
        new File(TrendsAdapter2.rssFilePath).delete();
        // Deleting a file that is missing just returns false. mkdirs makes sure that a later write
        // of the feed file has a folder to go into.
        new File(TrendsAdapter2.rssFilePath).getParentFile().mkdirs();
    }

    /**
     * The form body is sent without URL-encoding, so callers pass single plain words with no & or
     * =.
     */
    private void post(String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                + "/DSMMessage/publishHumor.action").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("newHumorStr=" + text + "&uid=" + uid).getBytes());
        out.close();
        // Asking for the response code completes the exchange before the adapter is created. A
        // refused post fails here rather than later as a missing row.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void theFeedShowsTheNewestTrendsFirst() throws Exception {
        post("first");
        post("second");
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        TrendsAdapter2 adapter = TrendsAdapter2.create(LayoutInflater.from(RuntimeEnvironment.getApplication()), list,
                null);
        adapter.setHandler(new Handler(Looper.getMainLooper()), false);
        // The adapter loads on another thread. Each pass runs the main looper's queued messages
        // and sleeps 20 ms, for at most 500 passes (about 10 s). If both rows never arrive, the
        // next assert fails with the count seen.
        for (int i = 0; i < 500 && adapter.getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter inflate a new row. Row 0 should hold "second", the
        // later post, and the name set by the account's nickName.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("second", ((TextView) row.findViewById(R.id.blog_content)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.blog_user_name)).getText().toString());
    }

    @Test
    public void aCachedPageWithNoItemsLoadsTheServersPosts() throws Exception {
        post("fresh");
        // An empty list with a count of 0 gives a cached page with no items, so "fresh" can only
        // come from the server.
        new MicroBlogExporter(new ArrayList<MicroBlog>(), 0).run();
        TrendsAdapter2 adapter = TrendsAdapter2.create(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                new ListView(RuntimeEnvironment.getApplication()), null);
        adapter.setHandler(new Handler(Looper.getMainLooper()), false);
        for (int i = 0; i < 500 && adapter.getCount() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("fresh", ((MicroBlog) adapter.getItem(0)).content);
    }

    @Test
    public void aCachedFeedWaitsForTheListToSetTheAdapterUp() throws Exception {
        MicroBlog cached = new MicroBlog();
        cached.uid = uid;
        cached.mblogId = "1";
        cached.content = "cached";
        new MicroBlogExporter(Collections.singletonList(cached), 1).run();
        final List<Integer> seen = new ArrayList<Integer>();
        TrendsAdapter2 adapter = TrendsAdapter2.create(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                new ListView(RuntimeEnvironment.getApplication()), null);
        // The cached page is read before the list builder gets to setHandler.
        Thread.sleep(500);
        // This handler only records msg.what and does nothing else, so the assertions see which
        // messages the adapter sent.
        adapter.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what);
            }
        }, false);
        // Up to 100 passes of 20 ms. After the reset the server holds no posts, so a count of 1
        // can only be the cached item.
        for (int i = 0; i < 100 && !seen.contains(14); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, adapter.getCount());
        assertTrue(seen.contains(14));
    }
}
