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

import com.huawei.dsm.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.device.DeviceStandIn;
import unnamed.LoginLogicTest;
import unnamed.AppConfig;
import unnamed.AppPaths;
import unnamed.RegisterLogic;

/**
 * Registering from the register screen: the number is checked by an SMS with a one-time token
 * that the app sends to its own number; when that SMS arrives the set-up screen opens.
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
        LoginActivityTest.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals("+8613800000004", sms.getLastSentTextMessageParams().getDestinationAddress());
        String text = sms.getLastSentTextMessageParams().getText();
        assertTrue(text, text.matches("Waka code:<[0-9a-f]{32}>"));

        RegisterLogic.getInstance().onSmsReceived("13800000004", text);
        LoginActivityTest.waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreementAndNumberRulesComeFirst() {
        fill(false, "86", "13800000004");
        assertEquals(activity.getString(R.string.disagree_register), latestMessage());
        fill(true, "86", "1380000000");
        assertEquals(activity.getString(R.string.login_name_not_legal), latestMessage());
        fill(true, "8a", "13800000004");
        assertEquals(activity.getString(R.string.country_number_illegal), latestMessage());
    }

    @Test
    public void theAgreementLinkShowsTheServiceAgreement() {
        activity.findViewById(R.id.agree_contract_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowProtocolActivity.class.getName(), next.getComponent().getClassName());
        ShowProtocolActivity protocol = Robolectric.buildActivity(ShowProtocolActivity.class, next).setup().get();
        assertNotNull(protocol.findViewById(R.id.protocol_text));
        protocol.findViewById(R.id.protocol_back).performClick();
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void choosingSimplifiedChineseInTheLanguageMenuRelabelsTheScreen() {
        AppConfig.currentLocale = null;
        shadowOf(activity).clickMenuItem(0);
        // Items: system, English, Simplified Chinese.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("注册", ((Button) activity.findViewById(R.id.reg_btn)).getText().toString());
        AppConfig.currentLocale = null;
    }

    private void fill(boolean agree, String country, String phone) {
        ((CheckBox) activity.findViewById(R.id.agree_contract)).setChecked(agree);
        ((EditText) activity.findViewById(R.id.country_num)).setText(country);
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        activity.findViewById(R.id.reg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
