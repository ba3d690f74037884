package com.huawei.dsm.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.huawei.dsm.messenger.R;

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
import unnamed.LoginInfo;
import unnamed.RegisterLogic;

/**
 * The set-up screen that ends a registration: nickname, password and gender are checked, then
 * the account is registered with the SMS code and the user id is kept.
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
        RegisterLogic.getInstance().sendVerifyCode(RuntimeEnvironment.getApplication(), "+8613800000005", 0);
        LoginActivityTest.waitFor(() -> StandIn.control("sms?account=%2B8613800000005").matches("\\d{6}"));
        String code = StandIn.control("sms?account=%2B8613800000005");

        SettingInfoActivity activity = start(code);
        fill(activity, "Alice_5", "secret5", true);
        String userId = StandIn.control("account?account=%2B8613800000005");
        LoginActivityTest.waitFor(() -> userId.contains("\"" + AppConfig.dsmid + "\""));
        assertEquals("secret5", AppConfig.password);
        assertTrue(activity.getSharedPreferences("settingName", 0).getBoolean("hasComplete", false));
    }

    @Test
    public void afterTheSelfCheckTheAccountIsMadeWithoutACodeButAWrongCodeIsRefused() {
        AppConfig.setCountryCode("+86");
        AppConfig.setPhone("13800000007");
        AppConfig.setMsisdn("+8613800000007");
        fill(start("000000"), "Bob_7", "secret7", true);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.error_register);
        LoginActivityTest.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // the self-check opens the set-up screen with no code (RegisterHandler2)
        SettingInfoActivity activity = Robolectric.buildActivity(SettingInfoActivity.class).setup().get();
        fill(activity, "Bob_7", "secret7", true);
        LoginActivityTest.waitFor(() -> activity.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.country_code)).setText("86");
        ((EditText) login.findViewById(R.id.phone_num)).setText("13800000007");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret7");
        LoginInfo.serviceToken = null;
        login.findViewById(R.id.login_btn).performClick();
        LoginActivityTest.waitFor(() -> LoginInfo.serviceToken != null);
        assertTrue(LoginInfo.serviceToken.startsWith(AppConfig.dsmid + "."));
    }

    @Test
    public void nicknamePasswordAndGenderAreChecked() {
        SettingInfoActivity activity = start("123456");
        fill(activity, "Alice", "abc", true);
        assertEquals(activity.getString(R.string.register_setting_password_short), latestMessage());
        fill(activity, "Alice!", "secret5", true);
        assertEquals(activity.getString(R.string.setting_nickname_error), latestMessage());
        fill(activity, "", "secret5", true);
        assertEquals(activity.getString(R.string.setting_nickname_null), latestMessage());
        fill(activity, "Alice", "secret5", false);
        assertEquals(activity.getString(R.string.gender_null), latestMessage());
    }

    private static SettingInfoActivity start(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingInfoActivity.class);
        intent.putExtra("verifyCode", code);
        return Robolectric.buildActivity(SettingInfoActivity.class, intent).setup().get();
    }

    private static void fill(SettingInfoActivity activity, String nickname, String password, boolean male) {
        ((EditText) activity.findViewById(R.id.nickname_et)).setText(nickname);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        ((RadioButton) activity.findViewById(R.id.rb_male)).setChecked(male);
        activity.findViewById(R.id.setting_end).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
