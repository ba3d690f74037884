/*
 * Drives ResetPasswordActivity against a reset StandIn. A valid number and new password start
 * VerifyPhoneNumberActivity with the reset action and set AppConfig.msdn, and StandIn then holds a
 * six-digit code for that number. Invalid input shows a dialog naming the broken rule and starts
 * nothing.
 */
package com.huawei.dsm.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.dsm.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginLogicTest;
import standin.StandIn;
import unnamed.AppConfig;

/**
 * Forgotten password: the number and the new password are checked, an SMS code is asked for
 * and the code screen opens in its reset mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private ResetPasswordActivity activity;

    @Before
    public void setUp() {
        LoginLogicTest.resetLoginSingletons();
        StandIn.start();
        StandIn.control("reset");
        activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
    }

    @Test
    public void resetAsksForTheSmsCodeAndOpensTheCodeScreen() {
        fill("86", "13800000007", "newpass7");
        // The code screen is started straight from the click, so no wait is needed before reading
        // the intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        // The action selects the code screen's reset mode, unlike the registration action used in
        // the register tests.
        assertEquals("com.huawei.dsm.messenger.ui.reset.password.verificode", next.getAction());
        // Country 86 and phone 13800000007 are joined into +8613800000007 in the static
        // AppConfig.msdn.
        assertEquals("+8613800000007", AppConfig.msdn);
        // The SMS code is requested asynchronously, so the test waits until StandIn has a
        // six-digit code for the number.
        LoginActivityTest.waitFor(() -> StandIn.control("sms?account=%2B8613800000007").matches("\\d{6}"));
    }

    @Test
    public void theNewPasswordFollowsThePasswordRules() {
        // Three letters are too short, 21 letters are too long, and a space and "!" break the
        // character rules.
        fill("86", "13800000007", "abc");
        assertEquals(activity.getString(R.string.register_setting_password_short), latestMessage());
        fill("86", "13800000007", "abcdefghijklmnopqrstu");
        assertEquals(activity.getString(R.string.register_setting_password_long), latestMessage());
        fill("86", "13800000007", "abc de!");
        assertEquals(activity.getString(R.string.pass_nomatch_rules), latestMessage());
        // An empty country code is reported even when the password is valid.
        fill("", "13800000007", "newpass7");
        assertEquals(activity.getString(R.string.country_number_null), latestMessage());
        // None of the four attempts started the code screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Fills country code, phone and new password, clicks reset and drains the main looper once.
     */
    private void fill(String country, String phone, String password) {
        ((EditText) activity.findViewById(R.id.country_num)).setText(country);
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.reset_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
