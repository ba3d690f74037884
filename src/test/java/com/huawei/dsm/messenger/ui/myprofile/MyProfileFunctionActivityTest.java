/*
 * Tests two tabs of MyProfileFunctionActivity, chosen through the "choosewitch" extra, against the
 * local server. Each test creates a new user, points the client at the server and publishes a post
 * for that user with a direct HTTP request. The activity then loads its list from the server, and
 * the test polls until an item shows before checking it.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.dsm.messenger.ui.login.LoginActivityTest;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.ItemData;
import unnamed.MicroBlog;
import unnamed.UrlConstants;

/** My trends, followees, fans, mentions and topics: each Me tab counter opens its list. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileFunctionActivityTest {

    private static void postAsANewUser(String text) throws Exception {
        // The start, reset and config load run on every call, so each test begins with a server
        // holding only this user and this post.
        StandIn.start();
        StandIn.control("reset");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        String me = new JSONObject(StandIn.control("account?account=8613800000075&nickName=Mia")).getString("userID");
        AppConfig.setUserId(me);
        // The text is put into the query string as given, so callers pass it already URL-encoded,
        // with + for a space and %23 for #.
        HttpURLConnection post = (HttpURLConnection) new URL(UrlConstants.publishHumorUrl + "?uid=" + me
                + "&newHumorStr=" + text).openConnection();
        // Reading the response code sends the request, and the test requires 200 before it opens
        // the tab.
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void theTrendsTabListsMyPosts() throws Exception {
        postAsANewUser("My+own+post");

        Robolectric.buildActivity(MyProfileFunctionActivity.class,
                new Intent().putExtra("choosewitch", MyProfileFunctionActivity.MY_MINI_BLOG)).setup();
        // The trends list has header views, so its adapter is a HeaderViewListAdapter and the
        // posts sit in the wrapped adapter.
        ListAdapter trends = ((HeaderViewListAdapter) MyProfileFunctionActivity.getListView().getAdapter()).getWrappedAdapter();
        LoginActivityTest.waitFor(() -> trends.getCount() > 0);
        // The + signs sent in the query come back as spaces in the post content.
        assertEquals("My own post", ((MicroBlog) trends.getItem(0)).content);
    }

    /** The server's topic list has no text between an entry's tags. */
    @Test
    public void theTopicsTabListsTheTopicsOfMyPosts() throws Exception {
        postAsANewUser("About+%23Cats%23+today");

        MyProfileFunctionActivity activity = Robolectric.buildActivity(MyProfileFunctionActivity.class,
                new Intent().putExtra("choosewitch", MyProfileFunctionActivity.TOPIC)).setup().get();
        // The topics list is the first child of the activity's container.
        ListAdapter topics = ((ListView) MyProfileFunctionActivity.getContainer(activity).getChildAt(0)).getAdapter();
        LoginActivityTest.waitFor(() -> topics.getCount() > 0);
        // The topic name is the text between the two # marks of the post, without the marks.
        assertEquals("Cats", ((ItemData) topics.getItem(0)).name);
    }
}
