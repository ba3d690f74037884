/*
 * Exercises the single-trend detail screen against the local HTTP server that StandIn runs. It
 * covers showing a trend's text, sending a comment, showing a picture and a repost, hiding delete
 * on another user's trend, and deleting one's own. Each test publishes through http and finds the
 * new id with newestId. It then builds an intent carrying the poster and the trend id, and waits
 * through await until the screen shows loaded data. To confirm what the screen sent, the test
 * reads the server's XML answers directly, bypassing the app.
 */
package com.huawei.dsm.messenger.ui.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import unnamed.AddressInfo;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.MicroBlog;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class TrendsDetailActivityTest {

    /**
     * Base URL for the requests the test sends itself rather than through the app.
     */
    private static final String TPF = "http://127.0.0.1:" + StandIn.HTTP_PORT + "/DSMMessage/";

    /**
     * The current user's id, created fresh in setUp for each test.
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
     * With a non-null body, setDoOutput turns the request into a POST with a UTF-8 body; with a
     * null body it stays a GET. The whole response comes back decoded as UTF-8.
     */
    private static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // HttpURLConnection throws here on an error status, so a failing request fails the test
        // instead of returning an error page.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0;) {
            bytes.write(b, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * Checks the condition up to 500 times, running queued main-looper tasks and sleeping 20 ms
     * between tries, so it waits about 10 s at most. On timeout it returns quietly, and the
     * caller's assertion reports the failure.
     */
    private static void await(Check check) throws Exception {
        for (int i = 0; i < 500 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * done may throw, so a condition can make HTTP requests to the server.
     */
    private interface Check {
        boolean done() throws Exception;
    }

    @Test
    public void aTrendOpensWithItsTextAndTakesAComment() throws Exception {
        // '+' is a space in the form body, so the trend text is "hello world".
        final String feedId = postAndGetId("hello+world");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsDetailActivity.class);
        intent.putExtra(TrendsDetailActivity.FRIEND_PHONE_NUMBER, uid);
        intent.putExtra(TrendsDetailActivity.FRIEND_NAME, "Ann");
        intent.putExtra(TrendsDetailActivity.TREND_ID, feedId);
        final TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class, intent).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.trend_content);
        // trend_content stays empty until the detail answer is applied, so any text means the
        // trend has loaded.
        await(new Check() {
            public boolean done() {
                return content.getText().length() > 0;
            }
        });
        assertEquals("hello world", content.getText().toString());

        EditText input = (EditText) activity.findViewById(R.id.im_input);
        // Inserting "ic" at offset 1 of "ne" gives n + ic + e = "nice", which is the text the
        // server checks below expect.
        input.setText("ne");
        // a paste of more than one character goes in at the cursor
        input.getText().insert(1, "ic");
        activity.findViewById(R.id.im_send).performClick();
        // The comment is sent asynchronously, so the test polls the server's detail XML until
        // "nice" appears in it.
        await(new Check() {
            public boolean done() throws Exception {
                return http(TPF + "friendDynamicDetailInfoXml.action?feedId=" + feedId + "&uid=" + uid
                        + "&viewerID=" + uid, null).contains("nice");
            }
        });
        // A second read checks that the text arrived as a comment body, not just somewhere in the
        // answer.
        assertTrue(http(TPF + "friendDynamicDetailInfoXml.action?feedId=" + feedId + "&uid=" + uid + "&viewerID=" + uid,
                null).contains("<cmcontent>nice</cmcontent>"));
    }

    @Test
    public void aPictureOfATrendOpenedFromTheListShowsOnce() throws Exception {
        // The picture URL points at the local server and is written into the post text itself.
        String pic = "http://127.0.0.1:" + StandIn.HTTP_PORT + "/img/one.png";
        String feedId = postAndGetId("look+" + pic);
        // The feed list hands the trend it shows over with the intent.
        MicroBlog listed = new MicroBlog();
        listed.uid = uid;
        listed.mblogId = feedId;
        listed.content = "look " + pic;
        // The picture URL goes in the country field, the same mapping the detail parser uses for
        // picurl.
        AddressInfo picture = new AddressInfo();
        picture.country = pic;
        listed.pics.add(picture);
        // The screen gets the listed trend through BLOG_DATA and then loads the server's copy. A
        // child count of 1 below shows the picture is not added a second time.
        TrendsDetailActivity activity = openLoaded(
                detailIntent(uid, feedId).putExtra(TrendsDetailActivity.BLOG_DATA, listed));
        // A hidden loading_img means openLoaded saw the server's copy applied rather than timing
        // out.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_img).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.trend_view)).getChildCount());
    }

    private String postAndGetId(String text) throws Exception {
        return postAndGetId(uid, text);
    }

    /**
     * Publishes as poster, not necessarily the current user, and then looks up the new trend's id.
     */
    private String postAndGetId(String poster, String text) throws Exception {
        http(TPF + "publishHumor.action", "newHumorStr=" + text + "&uid=" + poster);
        return newestId(poster);
    }

    private String newestId(String poster) throws Exception {
        // Each test posts at most one trend per account after the reset, so the first mblogid on
        // page 1 of the poster's own trends is the new one.
        Matcher m = Pattern.compile("<mblogid>(\\d+)</mblogid>").matcher(
                http(TPF + "GetMineDynamicInfo.action?pageno=1&uid=" + poster, null));
        // Fails if the poster has no trends at all.
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Carries only the poster id and the trend id, with no name and no listed trend.
     */
    private static Intent detailIntent(String poster, String feedId) {
        return new Intent(RuntimeEnvironment.getApplication(), TrendsDetailActivity.class)
                .putExtra(TrendsDetailActivity.FRIEND_PHONE_NUMBER, poster).putExtra(TrendsDetailActivity.TREND_ID, feedId);
    }

    /** Opens a trend's detail as the feed list does and waits until the server's copy shows. */
    private TrendsDetailActivity openLoaded(Intent intent) throws Exception {
        // Returns once loading_img is hidden. After 500 tries it returns anyway, and the caller's
        // assertions fail.
        TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class, intent).setup().get();
        final View loading = activity.findViewById(R.id.loading_img);
        await(new Check() {
            public boolean done() {
                return loading.getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    @Test
    public void aRepostShowsTheRepostedTextAndItsPictureOnce() throws Exception {
        // The control call creates a second account on the server, which owns the trend that gets
        // reposted.
        String bob = new JSONObject(StandIn.control("account?account=8613838000054&nickName=Bob")).getString("userID");
        String pic = "http://127.0.0.1:" + StandIn.HTTP_PORT + "/img/lunch.png";
        String original = postAndGetId(bob, "lunch+" + pic);
        // Reposts Bob's trend as the current user with "look" as the repost text, which makes it
        // the current user's only and newest trend.
        http(TPF + "sendMesssageInfoByAjax.action", "feedId=" + original + "&loginId=" + uid + "&forwardTitle=look");
        TrendsDetailActivity activity = openLoaded(detailIntent(uid, newestId(uid)));
        assertEquals("look", ((TextView) activity.findViewById(R.id.trend_content)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.transpond_trend_content)).getText().toString()
                .contains("lunch " + pic));
        // the reposted text, then the reposted picture
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.transpond_trend_view)).getChildCount());
    }

    @Test
    public void aFriendsTrendHasNoDeleteInItsMenu() throws Exception {
        String bob = new JSONObject(StandIn.control("account?account=8613838000056&nickName=Bob")).getString("userID");
        TrendsDetailActivity activity = openLoaded(detailIntent(bob, postAndGetId(bob, "hi")));
        // Calls create and then prepare, in the framework's order, before reading the delete
        // item's visibility.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // The trend belongs to Bob, not the current user, so delete is not offered.
        assertFalse(menu.findItem(R.id.td_menu_delete).isVisible());
    }

    @Test
    public void myOwnTrendIsDeletedFromItsMenu() throws Exception {
        final String feedId = postAndGetId("bye");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsDetailActivity.class);
        intent.putExtra(TrendsDetailActivity.FRIEND_PHONE_NUMBER, uid);
        intent.putExtra(TrendsDetailActivity.TREND_ID, feedId);
        final TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class, intent).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.trend_content);
        await(new Check() {
            public boolean done() {
                return content.getText().length() > 0;
            }
        });

        // Delete asks for confirmation first, and the positive button of the latest dialog
        // confirms it.
        shadowOf(activity).clickMenuItem(R.id.td_menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes only after deletion goes through, so the test waits for isFinishing.
        await(new Check() {
            public boolean done() {
                return activity.isFinishing();
            }
        });
        assertTrue(activity.isFinishing());
        // With no mblogid left in the user's own trends, the server has removed the only trend.
        assertFalse(http(TPF + "GetMineDynamicInfo.action?pageno=1&uid=" + uid, null).contains("<mblogid>"));
    }
}
