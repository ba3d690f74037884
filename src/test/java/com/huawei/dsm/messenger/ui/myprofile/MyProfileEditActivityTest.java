/*
 * Exercises the business card editor against the local server from StandIn, using the JDK's TLS
 * instead of Conscrypt. Before each test the server is reset, the app config is loaded and its
 * hosts point the client at the server, and a new account named Annie becomes the current user.
 * Each test waits until the editor shows the nickname, so the card has loaded before any field is
 * changed. Saving is checked by building a second editor and waiting for it to load what the first
 * one sent. Preview is checked by building the preview activity from the intent the editor starts.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

/** The business card editor: what is saved goes to the server and is loaded again next time. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS reaches the HTTPS stand-in
public class MyProfileEditActivityTest {

    @BeforeClass
    public static void startServer() {
        // One server serves the whole class, and setUp resets it before each test.
        StandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        // Resetting first keeps server state from an earlier test from carrying over.
        StandIn.control("reset");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // Both hosts are read from the loaded config, so ConfigManager.init must run before them.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        UrlConstants.setMessageServerHost(ConfigManager.getConfig().getTpfs());
        JSONObject account = new JSONObject(StandIn.control("account?account=8613800000002&password=secret1&nickName=Annie"));
        AppConfig.setUserId(account.getString("userID"));
    }

    /**
     * Polls the condition every 50 ms and idles the main looper on each pass so posted results
     * reach the views. It fails once 20 s have passed.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < until);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void savedCardIsLoadedAgain() throws Exception {
        final MyProfileEditActivity editor = Robolectric.buildActivity(MyProfileEditActivity.class).setup().get();
        final EditText nickname = (EditText) editor.findViewById(R.id.me_card_nickname);
        // The nickname shows only after the card has loaded from the server, which marks the
        // editor as ready.
        waitFor(() -> "Annie".equals(nickname.getText().toString()));

        ((EditText) editor.findViewById(R.id.me_card_normalname)).setText("AnnLee");
        editor.findViewById(R.id.card_phone_plus).performClick();
        // The plus button opens a type picker, and item 1 is Home. In the new row, child 0 is the
        // label and child 1 the field.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Home
        LinearLayout phones = (LinearLayout) editor.findViewById(R.id.card_phone_content);
        ((EditText) ((LinearLayout) phones.getChildAt(0)).getChildAt(1)).setText("010-5555");
        editor.findViewById(R.id.card_organization_plus).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // Company
        LinearLayout companies = (LinearLayout) editor.findViewById(R.id.card_organization_content);
        ((EditText) ((LinearLayout) companies.getChildAt(0)).getChildAt(1)).setText("Smith & Sons");
        // Save finishes the editor at once while the upload continues. The "Profile saved" toast
        // marks that the upload is done.
        editor.findViewById(R.id.edit_save).performClick();
        assertTrue(editor.isFinishing());
        waitFor(() -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()));

        final MyProfileEditActivity again = Robolectric.buildActivity(MyProfileEditActivity.class).setup().get();
        final LinearLayout loaded = (LinearLayout) again.findViewById(R.id.card_phone_content);
        // The second editor fetches the card from the server, so its phone row appears only later.
        waitFor(() -> loaded.getChildCount() == 1);
        LinearLayout row = (LinearLayout) loaded.getChildAt(0);
        // The row comes back labelled Home with the typed number, so both the type and the value
        // made the round trip.
        assertEquals("Home", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("010-5555", ((EditText) row.getChildAt(1)).getText().toString());
        assertEquals("AnnLee", ((EditText) again.findViewById(R.id.me_card_normalname)).getText().toString());
        LinearLayout company = (LinearLayout) ((LinearLayout) again.findViewById(R.id.card_organization_content)).getChildAt(0);
        // The ampersand in the company name must come back intact from the server.
        assertEquals("Smith & Sons", ((EditText) company.getChildAt(1)).getText().toString());
    }

    @Test
    public void previewShowsTheCardBeingEdited() throws Exception {
        final MyProfileEditActivity editor = Robolectric.buildActivity(MyProfileEditActivity.class).setup().get();
        final EditText nickname = (EditText) editor.findViewById(R.id.me_card_nickname);
        waitFor(() -> "Annie".equals(nickname.getText().toString()));
        ((EditText) editor.findViewById(R.id.me_card_normalname)).setText("AnnLee");
        editor.findViewById(R.id.me_card_sex_woman).performClick();

        editor.findViewById(R.id.edit_preview).performClick();
        // Preview starts MyProfilePreviewActivity with the unsaved card in the intent, and the
        // test builds that activity from the captured intent.
        Intent shown = shadowOf(editor).getNextStartedActivity();
        MyProfilePreviewActivity preview = Robolectric.buildActivity(MyProfilePreviewActivity.class, shown).setup().get();
        assertEquals("AnnLee", ((TextView) preview.findViewById(R.id.me_preview_name)).getText().toString());
        // rows joins each detail row's title and content with a space, so the woman button must
        // yield "Gender: Female".
        assertTrue(MyProfilePreviewActivityTest.rows((LinearLayout) preview.findViewById(R.id.me_preview_detail))
                .contains("Gender: Female"));
        // Unlike Save, Preview leaves the editor open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void seniorAndHighSchoolsComeBackUnderTheirOwnLabels() throws Exception {
        final MyProfileEditActivity editor = Robolectric.buildActivity(MyProfileEditActivity.class).setup().get();
        final EditText nickname = (EditText) editor.findViewById(R.id.me_card_nickname);
        waitFor(() -> "Annie".equals(nickname.getText().toString()));
        ((EditText) editor.findViewById(R.id.me_card_normalname)).setText("AnnLee");
        editor.findViewById(R.id.card_school_plus).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Senior school
        editor.findViewById(R.id.card_school_plus).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // High school, senior being taken
        LinearLayout schools = (LinearLayout) editor.findViewById(R.id.card_school_content);
        assertEquals(2, schools.getChildCount());
        // Each school field gets its own label plus " of the town". After the reload, a value that
        // landed in the wrong row would not match that row's label.
        for (int i = 0; i < 2; i++) {
            LinearLayout row = (LinearLayout) schools.getChildAt(i);
            ((EditText) row.getChildAt(1)).setText(((TextView) row.getChildAt(0)).getText() + " of the town");
        }
        editor.findViewById(R.id.edit_save).performClick();
        waitFor(() -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()));

        final MyProfileEditActivity again = Robolectric.buildActivity(MyProfileEditActivity.class).setup().get();
        final LinearLayout loaded = (LinearLayout) again.findViewById(R.id.card_school_content);
        waitFor(() -> loaded.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            LinearLayout row = (LinearLayout) loaded.getChildAt(i);
            // Every reloaded row must still pair its label with the text typed under that same
            // label.
            assertEquals(((TextView) row.getChildAt(0)).getText() + " of the town",
                    ((EditText) row.getChildAt(1)).getText().toString());
        }
    }
}
