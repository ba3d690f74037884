/*
 * Drives RegisterActivity with DeviceStandIn set up on the application and AppPaths.serviceRunning
 * set, and follows both ways a registration can go. In the first, the SMS the app sends to its own
 * number is read from the shadow SmsManager and handed back to RegisterLogic.onSmsReceived. The
 * activity then finishes and opens SettingInfoActivity. In the second, the SMS never arrives and
 * regWaitThread runs out. The code screen opens, and the six-digit code StandIn recorded is typed
 * in to reach the set-up screen and create the account. The static wait thread and SMS fail flag
 * outlive a test, so the @After hook clears them.
 */
package com.huawei.dsm.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.huawei.dsm.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.StandIn;
import standin.device.DeviceStandIn;
import unnamed.LoginLogicTest;
import unnamed.AppConfig;
import unnamed.AppPaths;
import unnamed.RegisterLogic;

/**
 * Registering from the register screen: the number is checked by an SMS with a one-time token
 * that the app sends to its own number; when that SMS arrives the set-up screen opens. When it
 * does not come back in time, the code screen opens and the server's code makes the account.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        LoginLogicTest.resetLoginSingletons();
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        AppPaths.serviceRunning = true;
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void theTokenSmsToTheOwnNumberCompletesTheCheck() {
        fill(true, "86", "13800000004");
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The SMS is sent asynchronously, so the test waits until the shadow records a sent text.
        LoginActivityTest.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        // The destination is the entered number in +country+phone form: 86 and 13800000004 give
        // +8613800000004.
        assertEquals("+8613800000004", sms.getLastSentTextMessageParams().getDestinationAddress());
        String text = sms.getLastSentTextMessageParams().getText();
        // The body must be the fixed prefix, then 32 lowercase hex digits inside angle brackets.
        // It is kept so it can be handed back unchanged.
        assertTrue(text, text.matches("Waka code:<[0-9a-f]{32}>"));

        // Plays back the SMS arriving from the entered number with that same text.
        RegisterLogic.getInstance().onSmsReceived("13800000004", text);
        LoginActivityTest.waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // After success, the next activity the register screen started is the set-up screen.
        assertEquals(SettingInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A registration's wait thread would go on into the next test. */
    @After
    public void stopTheWait() {
        // The interrupt ends the wait, so no thread from this test runs into the next one.
        // Resetting the field to null keeps the next test's wait for a non-null thread from
        // passing on a stale one.
        if (RegisterActivity.regWaitThread != null) {
            RegisterActivity.regWaitThread.interrupt();
            RegisterActivity.regWaitThread = null;
        }
        // The SMS fail flag is static as well, and is cleared for the same reason.
        RegisterActivity.setSmsFailFlag(false);
    }

    @Test
    public void withoutTheSelfCheckSmsTheServersCodeMakesTheAccount() throws InterruptedException {
        // This path needs StandIn to answer the code request, so it is started and reset here.
        StandIn.start();
        StandIn.control("reset");
        fill(true, "86", "13800000010");
        // The wait thread is only created after the click, so the test waits for it before
        // joining.
        LoginActivityTest.waitFor(() -> RegisterActivity.regWaitThread != null);
        // the self-check SMS is never delivered: the wait runs out
        RegisterActivity.regWaitThread.join();
        // Peeking leaves the started intent in place for getNextStartedActivity to take.
        LoginActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.dsm.messenger.ui.trends.spare.verificode", next.getAction());
        // Polls StandIn until it has recorded a six-digit SMS code for the number; the query
        // encodes + as %2B.
        LoginActivityTest.waitFor(() -> StandIn.control("sms?account=%2B8613800000010").matches("\\d{6}"));

        VerifyPhoneNumberActivity code = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, next).setup().get();
        // Cancels the code screen's retry timer so its ticks do not go on after the test.
        VerifyPhoneNumberActivity.getRetryTimer(code).cancel();
        ((EditText) code.findViewById(R.id.verification_code)).setText(StandIn.control("sms?account=%2B8613800000010"));
        // Confirming the code starts the set-up screen, which is then built from that intent.
        code.findViewById(R.id.add_account).performClick();
        SettingInfoActivity setUp = Robolectric.buildActivity(SettingInfoActivity.class,
                shadowOf(code).getNextStartedActivity()).setup().get();
        ((EditText) setUp.findViewById(R.id.nickname_et)).setText("Cod_10");
        ((EditText) setUp.findViewById(R.id.password_et)).setText("secret10");
        ((RadioButton) setUp.findViewById(R.id.rb_male)).setChecked(true);
        setUp.findViewById(R.id.setting_end).performClick();
        // The set-up screen starts the guide for a result once registration and login are done, so
        // that start is the signal to check the account.
        LoginActivityTest.waitFor(() -> shadowOf(setUp).peekNextStartedActivityForResult() != null);
        String account = StandIn.control("account?account=%2B8613800000010");
        // StandIn's account JSON must contain the id stored in AppConfig.dsmid, in quotes.
        LoginActivityTest.waitFor(() -> account.contains("\"" + AppConfig.dsmid + "\""));
    }

    @Test
    public void agreementAndNumberRulesComeFirst() {
        // Each case breaks one rule: the agreement unticked, a ten-digit phone, then a letter in
        // the country code.
        fill(false, "86", "13800000004");
        assertEquals(activity.getString(R.string.disagree_register), latestMessage());
        fill(true, "86", "1380000000");
        assertEquals(activity.getString(R.string.login_name_not_legal), latestMessage());
        fill(true, "8a", "13800000004");
        assertEquals(activity.getString(R.string.country_number_illegal), latestMessage());
    }

    @Test
    public void theAgreementLinkShowsTheServiceAgreement() {
        // The agreement text starts ShowProtocolActivity, which is then built from that intent.
        activity.findViewById(R.id.agree_contract_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowProtocolActivity.class.getName(), next.getComponent().getClassName());
        ShowProtocolActivity protocol = Robolectric.buildActivity(ShowProtocolActivity.class, next).setup().get();
        assertNotNull(protocol.findViewById(R.id.protocol_text));
        // Its back view finishes the screen.
        protocol.findViewById(R.id.protocol_back).performClick();
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void choosingSimplifiedChineseInTheLanguageMenuRelabelsTheScreen() {
        // AppConfig.currentLocale is static, and clearing it before and after keeps the language
        // choice from carrying into other tests.
        AppConfig.currentLocale = null;
        // Menu item 0 opens the language dialog.
        shadowOf(activity).clickMenuItem(0);
        // Items: system, English, Simplified Chinese.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The label is read from this same activity instance, so the new language must be applied
        // to it.
        assertEquals("注册", ((Button) activity.findViewById(R.id.reg_btn)).getText().toString());
        AppConfig.currentLocale = null;
    }

    /**
     * Sets the agreement box, country code and phone, clicks register and drains the main looper
     * once, which is enough for validation dialogs.
     */
    private void fill(boolean agree, String country, String phone) {
        ((CheckBox) activity.findViewById(R.id.agree_contract)).setChecked(agree);
        ((EditText) activity.findViewById(R.id.country_num)).setText(country);
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        activity.findViewById(R.id.reg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        // Message of the latest dialog; a missing message reads as "null".
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
