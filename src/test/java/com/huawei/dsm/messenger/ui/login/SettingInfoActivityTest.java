/*
 * Exercises SettingInfoActivity, the last registration screen, against a reset StandIn. It is
 * started either with a verifyCode extra, as after the code screen, or with none, as after the SMS
 * self-check. AppConfig's country code, phone and msisdn are set first, since the screen works
 * with the number they hold. A registration counts as done when the screen starts the guide for a
 * result. The tests then check the account StandIn reports, the login token, the profile's gender
 * and avatar as found by the relationship search, the first contacts backup, and the way through
 * the guide to MarketActivity.
 */
package com.huawei.dsm.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.EditText;
import android.widget.RadioButton;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.SearchRelationshipInfo;
import com.huawei.dsm.messenger.ui.market.MarketActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginLogicTest;
import standin.StandIn;
import standin.device.DeviceStandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.FriendFetchTask;
import unnamed.LoginInfo;
import unnamed.RegisterLogic;
import unnamed.SearchRelationshipParser;
import unnamed.UrlConstants;

/**
 * The set-up screen that ends a registration: nickname, password and gender are checked, then
 * the account is registered with the SMS code, logged in, and the guide leads to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingInfoActivityTest {

    @Before
    public void setUp() {
        LoginLogicTest.resetLoginSingletons();
        StandIn.start();
        StandIn.control("reset");
    }

    @Test
    public void finishingRegistersTheAccountWithTheSmsCode() {
        AppConfig.setCountryCode("+86");
        AppConfig.setPhone("13800000005");
        AppConfig.setMsisdn("+8613800000005");
        // Requests a code through RegisterLogic so that StandIn records one for +8613800000005.
        RegisterLogic.getInstance().sendVerifyCode(RuntimeEnvironment.getApplication(), "+8613800000005", 0);
        LoginActivityTest.waitFor(() -> StandIn.control("sms?account=%2B8613800000005").matches("\\d{6}"));
        String code = StandIn.control("sms?account=%2B8613800000005");

        SettingInfoActivity activity = start(code);
        fill(activity, "Alice_5", "secret5", true);
        String userId = StandIn.control("account?account=%2B8613800000005");
        LoginActivityTest.waitFor(() -> userId.contains("\"" + AppConfig.dsmid + "\""));
        // The entered password is kept in AppConfig, and hasComplete is set in the settingName
        // preferences.
        assertEquals("secret5", AppConfig.password);
        assertTrue(activity.getSharedPreferences("settingName", 0).getBoolean("hasComplete", false));
    }

    @Test
    public void afterTheSelfCheckTheAccountIsMadeWithoutACodeButAWrongCodeIsRefused() {
        AppConfig.setCountryCode("+86");
        AppConfig.setPhone("13800000007");
        AppConfig.setMsisdn("+8613800000007");
        // No code was requested for this number after the reset, so registering with 000000 fails
        // and the error_register toast appears.
        fill(start("000000"), "Bob_7", "secret7", true);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.error_register);
        LoginActivityTest.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // the self-check opens the set-up screen with no code (PhoneRegisterHandler)
        SettingInfoActivity activity = Robolectric.buildActivity(SettingInfoActivity.class).setup().get();
        // The same details without a code succeed, which shows when the guide is started for a
        // result.
        fill(activity, "Bob_7", "secret7", true);
        LoginActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Logs in with the new password through the login screen and expects a token tied to the
        // new id.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.country_code)).setText("86");
        ((EditText) login.findViewById(R.id.phone_num)).setText("13800000007");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret7");
        // Cleared so the wait below can only be met by the token from this login.
        LoginInfo.serviceToken = null;
        login.findViewById(R.id.login_btn).performClick();
        LoginActivityTest.waitFor(() -> LoginInfo.serviceToken != null);
        assertTrue(LoginInfo.serviceToken.startsWith(AppConfig.dsmid + "."));
    }

    @Test
    public void nicknamePasswordAndGenderAreChecked() {
        // Any code will do here, because each case fails a check before registering.
        SettingInfoActivity activity = start("123456");
        // One broken rule per call: a short password, "!" in the nickname, an empty nickname, and
        // finally no gender, since male is unticked and female is never ticked.
        fill(activity, "Alice", "abc", true);
        assertEquals(activity.getString(R.string.register_setting_password_short), latestMessage());
        fill(activity, "Alice!", "secret5", true);
        assertEquals(activity.getString(R.string.setting_nickname_error), latestMessage());
        fill(activity, "", "secret5", true);
        assertEquals(activity.getString(R.string.setting_nickname_null), latestMessage());
        fill(activity, "Alice", "secret5", false);
        assertEquals(activity.getString(R.string.gender_null), latestMessage());
    }

    @Test
    public void theNewAccountIsLoggedInAndItsFirstBackupGoesOutUnderIt() {
        // This test also sets up DeviceStandIn and ConfigManager, which the backup after login
        // works with.
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // Writes a starred raw contact with a name row and a phone row into the contacts provider.
        ContentResolver contacts = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues raw = new ContentValues();
        raw.put(RawContacts.STARRED, 1);
        long id = ContentUris.parseId(contacts.insert(RawContacts.CONTENT_URI, raw));
        // Each data row points to the raw contact through RAW_CONTACT_ID, and MIMETYPE tells
        // whether DATA1 holds the name or the number.
        for (String[] row : new String[][] {{StructuredName.CONTENT_ITEM_TYPE, "Ann Lee"}, {Phone.CONTENT_ITEM_TYPE, "13900001111"}}) {
            ContentValues data = new ContentValues();
            data.put(Data.RAW_CONTACT_ID, id);
            data.put(Data.MIMETYPE, row[0]);
            data.put(Data.DATA1, row[1]);
            contacts.insert(Data.CONTENT_URI, data);
        }

        SettingInfoActivity activity = register("13800000011", null, "Ann_11", true);
        // The token's prefix shows the login ran under the new account's id.
        assertTrue(LoginInfo.serviceToken, LoginInfo.serviceToken.startsWith(AppConfig.dsmid + "."));
        closeGuide(activity);
        // After the guide closes, polls StandIn's contacts for the new id until they hold the
        // phone written above.
        LoginActivityTest.waitFor(() -> StandIn.control("contacts?account=" + AppConfig.dsmid).contains("13900001111"));
    }

    @Test
    public void theChosenGenderIsKeptInTheProfileAndFound() {
        // With male false, register ticks the female button, and the fetched profile is expected
        // to hold sex "2".
        register("13800000012", null, "Eve_12", false);
        assertEquals("2", new FriendFetchTask().fetchFriend(AppConfig.dsmid).getSex());
        // A relationship search by the nickname finds the new id under gender=2 and nothing under
        // gender=1.
        assertEquals(AppConfig.dsmid, ((SearchRelationshipInfo) search("&uName=Eve_12&gender=2").get(0)).getId());
        assertTrue(search("&uName=Eve_12&gender=1").isEmpty());
    }

    @Test
    public void anAvatarChosenOnTheSetUpScreenBecomesTheProfilePicture() throws Exception {
        // Writes a small four-byte file into the cache directory, to be picked as the avatar.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        register("13800000013", picture, "Pic_13", true);
        // Polls the search until the found profile's icon contains /img/.
        LoginActivityTest.waitFor(() -> ((SearchRelationshipInfo) search("&uName=Pic_13").get(0)).getIcon().contains("/img/"));
    }

    @Test
    public void theGuideOpensWhenTheSetUpIsDoneAndClosesToTheHomeScreen() {
        SettingInfoActivity activity = register("13800000014", null, "Gui_14", true);
        closeGuide(activity);
        // Closing the guide finishes the set-up screen.
        assertTrue(activity.isFinishing());
        Intent next;
        // Started activities before MarketActivity are skipped one by one; if none is
        // MarketActivity, next turns null and the loop throws.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(MarketActivity.class.getName()));
    }

    /** Finishes the set-up screen after the SMS self-check (no code) and waits for the screen it opens. */
    private static SettingInfoActivity register(String number, File picture, String nickname, boolean male) {
        AppConfig.setCountryCode("+86");
        AppConfig.setPhone(number);
        AppConfig.setMsisdn("+86" + number);
        // Built with no intent extras, as after the SMS self-check, and after the statics above
        // are set.
        SettingInfoActivity activity = Robolectric.buildActivity(SettingInfoActivity.class).setup().get();
        // The choose-icon view starts a gallery pick for a result, which is answered with
        // RESULT_OK and the file's Uri. The screen takes the image in asynchronously, so the test
        // waits for isImageSelected.
        if (picture != null) {
            activity.findViewById(R.id.setting_choose_icon).performClick();
            Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            LoginActivityTest.waitFor(() -> SettingInfoActivity.isImageSelected(activity));
        }
        ((RadioButton) activity.findViewById(R.id.rb_female)).setChecked(!male);
        fill(activity, nickname, "secret9", male);
        // The guide has been started for a result once registration and login are done; peeking
        // leaves that request queued for closeGuide.
        LoginActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return activity;
    }

    /** The guide that the set-up screen opened, closed by its button, hands back to the set-up screen. */
    private static void closeGuide(SettingInfoActivity activity) {
        // Takes the guide request off the queue; its request code must be INTENT_GUIDE.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingInfoActivity.INTENT_GUIDE, asked.requestCode);
        RegGuideActivity guide = Robolectric.buildActivity(RegGuideActivity.class, asked.intent).setup().get();
        guide.findViewById(R.id.last_guide_btn).performClick();
        assertTrue(guide.isFinishing());
        // Hands the guide's result code, with no data, back to the set-up screen.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(guide).getResultCode(), null);
    }

    /**
     * Queries the first 25 results of the relationship page with filters appended, e.g.
     * "&uName=Eve_12&gender=2", and returns the parsed list.
     */
    private static List<?> search(String filters) {
        return (List<?>) new SearchRelationshipParser().sendHttpRequest(
                UrlConstants.getRelationshipPageUrl + "startNum=1&pageLength=25" + filters);
    }

    /**
     * Starts the set-up screen with a verifyCode extra, as the code screen would.
     */
    private static SettingInfoActivity start(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingInfoActivity.class);
        intent.putExtra("verifyCode", code);
        return Robolectric.buildActivity(SettingInfoActivity.class, intent).setup().get();
    }

    /**
     * Fills nickname, password and the male button, clicks finish and drains the main looper once.
     * Validation dialogs appear within that drain, while registration results need waitFor.
     */
    private static void fill(SettingInfoActivity activity, String nickname, String password, boolean male) {
        ((EditText) activity.findViewById(R.id.nickname_et)).setText(nickname);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        ((RadioButton) activity.findViewById(R.id.rb_male)).setChecked(male);
        activity.findViewById(R.id.setting_end).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        // Message of the latest dialog; a missing message reads as "null".
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
