/*
 * Exercises the publish screen against the StandIn HTTP server. setUp resets the server, creates
 * an account and points the app at it; the tests then drive the screen and read the user's trends
 * back over HTTP. Besides sending, the tests cover prefill from a theme, a share or a draft, and
 * how getBlog expands mentions and picture tokens. They also cover the empty and over-length
 * checks, the handler path for a failed upload, the login detour for shares with no user, and a
 * forward that also comments.
 */
package com.huawei.dsm.messenger.ui.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.huawei.dsm.messenger.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.DraftItem;
import unnamed.DraftManager;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class PublishBlogActivityTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        // The account control call answers JSON; its userID becomes the logged-in user and the uid
        // in every request below.
        uid = new JSONObject(StandIn.control("account?account=8613800000001&nickName=Ann")).getString("userID");
        AppConfig.setUserId(uid);
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // Must follow ConfigManager.init, whose config supplies the host.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
    }

    /**
     * Reads the whole body in 4096-byte chunks until read returns -1 at the end, and decodes UTF-8
     * only once all bytes are in, so multi-byte characters split across chunks stay intact.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The user's own trends as the server lists them, polled for up to 10 s until text shows. */
    private String awaitMyTrends(String text) throws Exception {
        String xml = "";
        // Each round idles the main looper first so the screen's posted work can run, then fetches
        // page 1 again; after 500 rounds the last reply is returned even without the text, and the
        // caller's assert then fails.
        for (int i = 0; i < 500 && !xml.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            xml = get("http://127.0.0.1:" + StandIn.HTTP_PORT + "/DSMMessage/GetMineDynamicInfo.action?pageno=1&uid=" + uid);
        }
        return xml;
    }

    private static PublishBlogActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // test touches them.
        return Robolectric.buildActivity(PublishBlogActivity.class, intent).setup().get();
    }

    @Test
    public void aTopicPostReachesTheServerWithItsTheme() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishBlogActivity.class);
        intent.putExtra("theme", "#cats#");
        PublishBlogActivity activity = open(intent);
        PublishBlogEditText edit = (PublishBlogEditText) activity.findViewById(R.id.publish_edit);
        // The theme extra prefills the box with the theme plus one space, so typed text follows
        // after it.
        assertEquals("#cats# ", edit.getText().toString());

        PublishBlogActivity.insertText(activity, "hello");
        activity.findViewById(R.id.publish_send).performClick();

        assertTrue(activity.isFinishing());
        // The box text is stored as it stands: "#cats# " + "hello" arrives as "#cats# hello".
        assertTrue(awaitMyTrends("#cats# hello").contains("<content>#cats# hello</content>"));
    }

    @Test
    public void aPickedMentionIsSentInItsFullForm() throws Exception {
        PublishBlogActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PublishBlogActivity.class));
        activity.findViewById(R.id.publish_mention).performClick();
        Intent picked = new Intent().putExtra("name", "Bob").putExtra("number", "8613800000002");
        // The picker is answered with request code 5 and the picked name and number as extras.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 5, picked);

        PublishBlogEditText edit = (PublishBlogEditText) activity.findViewById(R.id.publish_edit);
        assertEquals("@Bob ", edit.getText().toString());
        PublishBlogActivity.insertText(activity, "look");
        // Worked trace: the box shows "@Bob look", and getBlog turns the mention "@Bob " into
        // "@Bob [8613800000002]/@" while leaving "look" as typed.
        assertEquals("@Bob [8613800000002]/@look", activity.getBlog(edit.getText().toString()));
    }

    @Test
    public void emptyOrTooLongTextIsNotSent() {
        PublishBlogActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PublishBlogActivity.class));
        // Sending with an empty box keeps the screen open and only shows the empty-content toast.
        activity.findViewById(R.id.publish_send).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.publishblog_content_empty), ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder();
        // The loop runs MAX_LENGTH + 1 times (0 to MAX_LENGTH inclusive), giving one character
        // past the limit.
        for (int i = 0; i <= PublishBlogActivity.MAX_LENGTH; i++) {
            text.append('a');
        }
        PublishBlogActivity.insertText(activity, text.toString());
        activity.findViewById(R.id.publish_send).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.publishblog_content_too_long), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadedPicturesReplaceTheirTokensAndAFailedOneIsDropped() {
        PublishBlogActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PublishBlogActivity.class));
        // Beans are added straight to the list from getPictures, and the same list is checked
        // after the handler runs.
        ArrayList pictures = PublishBlogActivity.getPictures(activity);
        unnamed.ImageBean sent = new unnamed.ImageBean("/sdcard/a.jpg", android.graphics.Bitmap.createBitmap(4, 4,
                android.graphics.Bitmap.Config.ARGB_8888));
        // The second bean reuses the first one's bitmap; only its path differs.
        unnamed.ImageBean failed = new unnamed.ImageBean("/sdcard/b.jpg", sent.bitmap);
        pictures.add(sent);
        pictures.add(failed);
        // The text holds "x" followed by the token of each picture, in list order.
        PublishBlogActivity.insertText(activity, "x" + PublishBlogActivity.imageToken(sent.path)
                + PublishBlogActivity.imageToken(failed.path));
        // sent gets a name from buildHtml for "/img/1.png", which getBlog later puts in place of
        // its token.
        sent.name = PublishBlogActivity.buildHtml("/img/1.png", 3, null, null);

        // The failed upload (code 3 with the upload-fail prompt) takes its picture out of the text.
        android.os.Message msg = PublishBlogActivity.getHandler(activity).obtainMessage(3,
                R.string.publishblog_upload_fail, 0, failed.path);
        // handleMessage is called directly, so the message is handled at once instead of waiting
        // in the looper queue.
        PublishBlogActivity.getHandler(activity).handleMessage(msg);

        PublishBlogEditText edit = (PublishBlogEditText) activity.findViewById(R.id.publish_edit);
        assertEquals(1, pictures.size());
        assertEquals("xImage:http://127.0.0.1:18080/img/1.png ", activity.getBlog(edit.getText().toString()));
    }

    @Test
    public void unsentTextIsKeptAsADraftAndOpensAgain() {
        PublishBlogActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PublishBlogActivity.class));
        PublishBlogActivity.insertText(activity, "later #dogs#");
        // Back goes straight to onKeyDown; with text in the box it brings up the dialog whose
        // positive button is pressed next.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the button run before the draft list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        ArrayList drafts = DraftManager.listDrafts(activity);
        assertEquals(1, drafts.size());
        DraftItem draft = (DraftItem) drafts.get(0);
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), PublishBlogActivity.class);
        reopen.setAction(PublishBlogActivity.ACTION_DRAFT);
        // The draft is found by its id, passed in the "idcontent" extra with the draft action.
        reopen.putExtra("idcontent", draft.id);
        Activity again = open(reopen);
        assertEquals("later #dogs#", ((PublishBlogEditText) again.findViewById(R.id.publish_edit)).getText().toString());
    }

    @Test
    public void sharedTextWaitsForLoginWhenNoOneIsLoggedIn() {
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "from elsewhere");
        share.setClass(RuntimeEnvironment.getApplication(), PublishBlogActivity.class);
        // With no user id, the screen does not show the share: it starts login with the shareblog
        // action, passes the text on and finishes.
        AppConfig.setUserId(null);
        PublishBlogActivity loggedOut = open(share);
        Intent login = shadowOf(loggedOut).getNextStartedActivity();
        assertEquals("com.huawei.dsm.messenger.ui.trends.shareblog", login.getAction());
        assertEquals("from elsewhere", login.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(loggedOut.isFinishing());

        AppConfig.setUserId(uid);
        // The same share intent, opened with a user set, puts its text straight into the box.
        PublishBlogActivity loggedIn = open(share);
        assertEquals("from elsewhere",
                ((PublishBlogEditText) loggedIn.findViewById(R.id.publish_edit)).getText().toString());
    }

    @Test
    public void aSharedPictureWithTextKeepsBoth() throws Exception {
        // The PNG is written under the app's external files dir, so the file URI below points at a
        // real file.
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shared.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "look at this")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(png));
        share.setClass(RuntimeEnvironment.getApplication(), PublishBlogActivity.class);
        PublishBlogActivity activity = open(share);

        assertEquals(1, PublishBlogActivity.getPictures(activity).size());
        // The picture's token comes before the shared text in the box.
        assertEquals(PublishBlogActivity.imageToken(png.getPath()) + "look at this",
                ((PublishBlogEditText) activity.findViewById(R.id.publish_edit)).getText().toString());
    }

    @Test
    public void aForwardWithTheBoxCheckedAlsoComments() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                + "/DSMMessage/publishHumor.action").openConnection();
        c.setDoOutput(true);
        // Posted straight to the server without a location, giving a trend to forward.
        c.getOutputStream().write(("newHumorStr=original&uid=" + uid).getBytes());
        assertEquals(200, c.getResponseCode());
        // The new trend's id is read from the <mblogid> element of the user's trends list, once
        // "original" shows there.
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("<mblogid>(\\d+)</mblogid>").matcher(awaitMyTrends("original"));
        assertTrue(id.find());

        Intent forward = new Intent(RuntimeEnvironment.getApplication(), PublishBlogActivity.class);
        // The forward action, with userId and feedId, names the trend being forwarded.
        forward.setAction(PublishBlogActivity.ACTION_TRANSPOND);
        forward.putExtra("userId", uid);
        forward.putExtra("feedId", id.group(1));
        PublishBlogActivity activity = open(forward);
        PublishBlogActivity.insertText(activity, "worth reading");
        // Ticking the check box makes the send also post the text as a comment on the original.
        activity.findViewById(R.id.publish_check).performClick();
        activity.findViewById(R.id.publish_send).performClick();

        awaitMyTrends("worth reading");
        String detail = "";
        // This poll only sleeps between fetches, for up to about 10 s, until the detail of the
        // original trend has a <cmcontent> element.
        for (int i = 0; i < 500 && !detail.contains("<cmcontent>"); i++) {
            Thread.sleep(20);
            detail = get("http://127.0.0.1:" + StandIn.HTTP_PORT + "/DSMMessage/friendDynamicDetailInfoXml.action?feedId="
                    + id.group(1) + "&uid=" + uid + "&viewerID=" + uid);
        }
        // The reply is the assert message, so a failure shows what the detail page held.
        assertTrue(detail, detail.contains("<cmcontent>worth reading</cmcontent>"));
    }
}
