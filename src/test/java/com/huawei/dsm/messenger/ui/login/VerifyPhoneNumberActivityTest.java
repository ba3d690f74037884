/*
 * Robolectric tests that open VerifyPhoneNumberActivity with an intent action, and the action
 * picks which flow the screen runs. Each activity comes from start, which also records it in the
 * shared started list. After each test, stopTimers cancels that activity's retry and countdown
 * timers. enterCode types a code, taps the submit button and idles the main looper. The reset
 * tests first ask RegisterLogic for a code and read it back through StandIn.control.
 * LoginActivityTest.waitFor polls for results that arrive off the main thread.
 */
package com.huawei.dsm.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.dsm.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginLogicTest;
import standin.StandIn;
import unnamed.AppConfig;
import unnamed.RegisterLogic;

/**
 * The SMS code screen: for a registration the code goes on to the set-up screen; for a password
 * reset the code and the new password go to the account server, and a good answer leads to login.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneNumberActivityTest {

    @Before
    public void setUp() {
        // The login singletons are reset before StandIn is started and reset, so no state left by
        // an earlier test carries into this one.
        LoginLogicTest.resetLoginSingletons();
        StandIn.start();
        StandIn.control("reset");
    }

    /**
     * Static because the static start helper fills it; stopTimers empties it after every test.
     */
    private static final java.util.List<VerifyPhoneNumberActivity> started = new java.util.ArrayList<>();

    /** The resend countdown's timer threads would go on posting into the next test. */
    @After
    public void stopTimers() throws InterruptedException {
        for (VerifyPhoneNumberActivity a : started) {
            // Both timers are read through static getters, and either may still be null, hence the
            // null check below.
            for (java.util.Timer t : new java.util.Timer[] {VerifyPhoneNumberActivity.getRetryTimer(a),
                    VerifyPhoneNumberActivity.getCountdownTimer(a)}) {
                if (t != null) {
                    t.cancel();
                }
            }
        }
        // Cleared so the next test does not cancel timers again for activities that are already
        // done.
        started.clear();
        // a tick already running may still post once: let it land in this test
        Thread.sleep(100);
        // Runs whatever that late tick posted, here and not in the following test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationCodeGoesOnToSetUp() {
        // This action selects the registration flow, where no server call is needed before moving
        // on.
        VerifyPhoneNumberActivity activity = start("com.huawei.dsm.messenger.ui.trends.spare.verificode");
        enterCode(activity, "123456");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456", next.getStringExtra("verifyCode"));
    }

    @Test
    public void resetSendsCodeAndNewPasswordThenLogsIn() {
        AppConfig.setCountryCode("+86");
        AppConfig.setPhone("13800000006");
        AppConfig.setMsisdn("+8613800000006");
        AppConfig.password = "newpass6";
        // %2B is the URL-encoded plus of +8613800000006; the query returns the string "null" until
        // a code is stored for that account, so the wait polls until it changes.
        RegisterLogic.getInstance().sendVerifyCode(RuntimeEnvironment.getApplication(), "+8613800000006", 1);
        LoginActivityTest.waitFor(() -> !StandIn.control("sms?account=%2B8613800000006").equals("null"));
        String code = StandIn.control("sms?account=%2B8613800000006");

        VerifyPhoneNumberActivity activity = start("com.huawei.dsm.messenger.ui.reset.password.verificode");
        enterCode(activity, code);
        // The reset answer arrives asynchronously; the started intent is read only once the
        // activity has begun finishing.
        LoginActivityTest.waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000006", next.getStringExtra("phone"));
        assertEquals("newpass6", next.getStringExtra("password"));
        // After a successful reset the query reads "null" again, so the code is no longer stored
        // for the account.
        assertEquals("null", StandIn.control("sms?account=%2B8613800000006"));
    }

    @Test
    public void aWrongResetCodeSaysTheResetFailed() {
        AppConfig.setCountryCode("+86");
        AppConfig.setPhone("13800000009");
        AppConfig.password = "newpass9";
        VerifyPhoneNumberActivity activity = start("com.huawei.dsm.messenger.ui.reset.password.verificode");
        // No code was requested for this number after StandIn was reset, so "000000" cannot match
        // and the reset is refused.
        enterCode(activity, "000000");
        String failed = activity.getString(R.string.reset_fail);
        // The failure text lands in the verify dialog's messageView once the asynchronous answer
        // comes back.
        LoginActivityTest.waitFor(() -> failed.equals(
                VerifyPhoneNumberActivity.getVerifyDialog(activity).messageView.getText().toString()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyCodeIsRefused() {
        VerifyPhoneNumberActivity activity = start("com.huawei.dsm.messenger.ui.trends.spare.verificode");
        // A single space must be refused like an empty field; the error dialog shows at once, with
        // no wait needed.
        enterCode(activity, " ");
        assertEquals(activity.getString(R.string.verify_verifycode_error),
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tooManyCodeRequestsAreReported() {
        AppConfig.setMsisdn("+8613800000008");
        VerifyPhoneNumberActivity activity = start("com.huawei.dsm.messenger.ui.trends.spare.verificode");
        // Six resend taps for the same msisdn; the "too many requests" toast is expected by the
        // time they are done.
        for (int i = 0; i < 6; i++) {
            // each tap starts a new countdown timer in place of the last: stop that one, or it runs on into later tests
            VerifyPhoneNumberActivity.getRetryTimer(activity).cancel();
            activity.findViewById(R.id.re_send_button).performClick();
        }
        String tooMany = activity.getString(R.string.get_verify_number_more_time);
        LoginActivityTest.waitFor(() -> tooMany.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static VerifyPhoneNumberActivity start(String action) {
        Intent intent = new Intent(action);
        intent.setClass(RuntimeEnvironment.getApplication(), VerifyPhoneNumberActivity.class);
        // setup() takes the activity through create, start and resume, so its views and timers
        // exist on return.
        VerifyPhoneNumberActivity activity = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, intent).setup().get();
        started.add(activity);
        return activity;
    }

    private static void enterCode(VerifyPhoneNumberActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.verification_code)).setText(code);
        // The code is set before the tap because the click handler reads the field; the idle then
        // runs anything the handler posted.
        activity.findViewById(R.id.add_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
