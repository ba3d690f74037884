/*
 * Drives LoginActivity through its widgets against StandIn, whose control calls create accounts,
 * set answers and report stored data. It checks what a login leaves behind: the token, and the
 * user id in AppConfig, in the login database and in shared preferences, or else the message
 * dialog. Each test starts from reset login singletons, a reset StandIn and no token, with a
 * freshly built activity. Answers come back asynchronously, so waitFor drains the main looper and
 * polls a condition for up to 15 seconds. The other login-screen tests reuse it.
 */
package com.huawei.dsm.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.dsm.messenger.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginLogicTest;
import standin.StandIn;
import unnamed.AppConfig;
import unnamed.LoginDbHelper;
import unnamed.LoginInfo;

/**
 * Logging in from the login screen: the input rules, then a number the phone does not know yet,
 * which goes to the account server (stand-in) and comes back with the user id and token, or with
 * "user does not exist" / "wrong password".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        LoginLogicTest.resetLoginSingletons();
        StandIn.start();
        StandIn.control("reset");
        // The static token is cleared so that the waits on a non-null token are meaningful; a
        // token left over from an earlier test would pass them at once.
        LoginInfo.serviceToken = null;
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void loginWithAnAccountOfTheServerStoresUserIdAndToken() {
        // Creating the account returns JSON, and field pulls its userID value out of it.
        String userId = field(StandIn.control("account?account=008613800000001"), "userID");
        login("86", "13800000001", "secret1");
        waitFor(() -> LoginInfo.serviceToken != null);
        // The token must begin with the user id and a dot, e.g. "U1.abc" for id "U1".
        assertTrue(LoginInfo.serviceToken.startsWith(userId + "."));
        assertEquals(userId, AppConfig.dsmid);
        // The same id must be found by phone number in the login database and under dsmid in the
        // pref_login preferences.
        assertEquals(userId, LoginDbHelper.getInstance().queryDsmidByPhone("13800000001", activity));
        assertEquals(userId, activity.getSharedPreferences("pref_login", 0).getString("dsmid", ""));
    }

    @Test
    public void unknownUserAndWrongPasswordGetTheirOwnMessages() {
        // This number was never created after the reset, so the answer is the unknown-user
        // message.
        assertEquals(activity.getString(R.string.login_user_no_exist), loginForMessage("86", "13800000002", "secret1"));

        StandIn.control("account?account=008613800000003&password=right1");
        // A new activity is built so that the second login does not reuse the screen left behind
        // by the first answer's dialog.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(activity.getString(R.string.login_error_password), loginForMessage("86", "13800000003", "wrong1"));
    }

    @Test
    public void aForcedUpdateInTheLoginAnswerIsAskedForAndKept() {
        StandIn.control("account?account=008613800000010");
        // Makes the next login answer demand an update. The url is percent-encoded in the query
        // and must come back decoded in pref_force_update.
        StandIn.control("update?status=3&version=9.9.9&url=http%3A%2F%2F127.0.0.1%3A18080%2Fmarket%2Fnew.apk");
        assertEquals(activity.getString(R.string.client_update_force), loginForMessage("86", "13800000010", "secret1"));
        assertEquals("http://127.0.0.1:18080/market/new.apk",
                activity.getSharedPreferences("pref_force_update", 0).getString("force_update_URL", ""));
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        // Each case breaks one rule while the other fields are valid: an empty country code, a
        // phone with a dash, then a three-letter password.
        login("", "13800000001", "secret1");
        assertEquals(activity.getString(R.string.country_number_null), latestMessage());
        login("86", "138-0000", "secret1");
        assertEquals(activity.getString(R.string.phone_format), latestMessage());
        login("86", "13800000001", "abc");
        assertEquals(activity.getString(R.string.login_verify_pass), latestMessage());
        // No token is set after all three attempts, so none of them logged in.
        assertEquals(null, LoginInfo.serviceToken);
    }

    /**
     * Fills the three fields, clicks login and drains the main looper once. Validation dialogs
     * appear within that drain, while server answers need waitFor.
     */
    private void login(String country, String phone, String password) {
        ((EditText) activity.findViewById(R.id.country_code)).setText(country);
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        ((Button) activity.findViewById(R.id.login_btn)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // String.valueOf turns a missing message into the text "null".
        return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
    }

    /** Logs in and waits for the answer's dialog (not the progress dialog shown meanwhile). */
    private String loginForMessage(String country, String phone, String password) {
        // Remembers the dialog shown before the click, so a dialog left by an earlier login is not
        // mistaken for the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        login(country, phone, password);
        // The progress dialog shown while the request runs also becomes the latest dialog, so it
        // is skipped until the answer's dialog replaces it.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return latestMessage();
    }

    /**
     * Finds the quoted key, the first colon after it and the quoted value after that. For
     * {"userID":"U7"}, start moves past the opening quote of U7, and the substring up to the next
     * quote is U7. It only reads string values that contain no escaped quotes.
     */
    private static String field(String json, String name) {
        int start = json.indexOf("\"" + name + "\"");
        start = json.indexOf('"', json.indexOf(':', start) + 1) + 1;
        return json.substring(start, json.indexOf('"', start));
    }

    /**
     * Polls for up to 15 seconds: each round drains the main looper, checks the condition, then
     * sleeps 50 ms. The register, reset and set-up tests use it too.
     */
    public static void waitFor(BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 15000;
        while (true) {
            // Draining before each check lets results posted to the main looper from other threads
            // be handled on this thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
