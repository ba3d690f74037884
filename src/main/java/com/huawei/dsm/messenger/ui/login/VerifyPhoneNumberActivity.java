/*
 * Screen where the user enters the SMS verification code for AppConfig.msdn. It runs either for
 * registration (mode 0) or for a password reset (mode 1), depending on the intent action. onCreate
 * starts a 60-second countdown on retryTimer that runs ResendTimerTask once per second and
 * disables the resend button; the task reads and lowers the shared static countdown.
 * VerifyPhoneHandler, the listeners and VerifyLoginRunnable are built with this activity and use
 * the static accessors to reach its fields, send report commands or call loginWithPhone.
 * loginWithPhone enters the main session when a dsmid is already stored for the phone, and
 * otherwise hands off to LoginActivity.
 */
package com.huawei.dsm.messenger.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.Timer;

import unnamed.AppConfig;
import unnamed.CountdownDialog;
import unnamed.DialogUtil;
import unnamed.LoginDbHelper;
import unnamed.LoginLogic;
import unnamed.ResendCodeListener;
import unnamed.ResendTimerTask;
import unnamed.ServiceSender;
import unnamed.VerifyLoginRunnable;
import unnamed.VerifyNextListener;
import unnamed.VerifyPhoneHandler;

/**
 * the class is responsible for retrieving verify code, in that case: 1. a new user wants to
 * register. 2. a user forgot password.
 */
public class VerifyPhoneNumberActivity extends AppStoreActivity {

    /**
     * Message codes for VerifyPhoneHandler; this class itself posts none of them.
     */
    public static final int FINISH_RESET_PASSWORD_FAILED = 8;

    public static final int VERIFY_VERIFICATION_CODE_FAILED = 10;

    public static final int VERIFY_VERIFICATION_CODE_SUCCESS = 11;

    public static final int FINISH_RESET_PASSWORD_SUCCESS = 7;

    /**
     * Static fields are shared by all instances. phoneNumber and action are overwritten in
     * onCreate, while registeredPhone changes only through setRegisteredPhone.
     */
    private static String phoneNumber = null;

    private static String registeredPhone = null;

    private static String action = null;

    /**
     * 0 means registration and 1 means password reset. Since it is static, an action that matches
     * neither keeps the value from the previous screen, or 0 if it was never set.
     */
    private static int mode;

    private static int countdown = 0; // seconds left before the verify code can be requested again

    private CountdownDialog verifyDialog;

    private EditText codeInput;

    private Button addAccountButton;

    private TextView numberLabel;

    private Button resendButton;

    private TextView resendHint;

    /**
     * Only helpers assign countdownTimer, through setCountdownTimer; retryTimer drives the resend
     * countdown.
     */
    private Timer countdownTimer;

    private Timer retryTimer;

    private Handler handler = new VerifyPhoneHandler(this);

    /**
     * Constructed together with the activity but never started in this class; helpers reach it
     * through getLoginThread.
     */
    private Thread loginThread = new Thread(new VerifyLoginRunnable(this));

    public static int setCountdown(int countdown) {
        VerifyPhoneNumberActivity.countdown = countdown;
        return VerifyPhoneNumberActivity.countdown;
    }

    public static String setRegisteredPhone(String registeredPhone) {
        VerifyPhoneNumberActivity.registeredPhone = registeredPhone;
        return VerifyPhoneNumberActivity.registeredPhone;
    }

    public static Timer setCountdownTimer(VerifyPhoneNumberActivity theActivity,
            Timer countdownTimer) {
        theActivity.countdownTimer = countdownTimer;
        return theActivity.countdownTimer;
    }

    public static Timer setRetryTimer(VerifyPhoneNumberActivity theActivity, Timer retryTimer) {
        theActivity.retryTimer = retryTimer;
        return theActivity.retryTimer;
    }

    public static Timer getRetryTimer(VerifyPhoneNumberActivity theActivity) {
        return theActivity.retryTimer;
    }

    public static CountdownDialog setVerifyDialog(VerifyPhoneNumberActivity theActivity,
            CountdownDialog verifyDialog) {
        theActivity.verifyDialog = verifyDialog;
        return theActivity.verifyDialog;
    }

    public static Thread getLoginThread(VerifyPhoneNumberActivity theActivity) {
        return theActivity.loginThread;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.verify_phone_number);

        codeInput = (EditText) findViewById(R.id.verification_code);
        resendButton = (Button) findViewById(R.id.re_send_button);
        resendHint = (TextView) findViewById(R.id.re_send);
        addAccountButton = (Button) findViewById(R.id.add_account);
        numberLabel = (TextView) findViewById(R.id.number);
        showToast(getResources().getString(R.string.get_verify_number_prompt));

        // start the countdown before the verify code can be requested again
        showCanRequestVeriCode();

        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getAction();
        }

        // here is to point out this is for register number or for forget password.
        if (action != null) {
            // Any other action, including a null intent or action, leaves the button text from the
            // layout and mode unchanged.
            if (action.equals("com.huawei.dsm.messenger.ui.trends.spare.verificode")) {
                // verification for registering a phone number
                mode = 0;
                addAccountButton.setText(R.string.next_step);
            } else if (action.equals("com.huawei.dsm.messenger.ui.reset.password.verificode")) {
                // verification for resetting the password
                mode = 1;
                addAccountButton.setText(R.string.me_edit_system_photo_commit);
            }
        }

        // The number shown comes from AppConfig.msdn, not from the intent.
        phoneNumber = AppConfig.msdn;
        numberLabel.setText(getResources().getString(R.string.message_number_info) + phoneNumber);
        resendButton.setOnClickListener(new ResendCodeListener(this));

        // add the listener to the next button
        addAccountButton.setOnClickListener(new VerifyNextListener(this));
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling retryTimer stops ResendTimerTask from running after the activity is
        // destroyed.
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * listener to the button back, if client present the back from the phone, ui will report this
     * action
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reports only on key-down, so the release of the same back press does not report again;
        // returning super keeps the normal back behaviour.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ServiceSender.sendCommand("act" + ";" + "next",
                      "mobile_back" + ";" + "welcome", "1");
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void showCanRequestVeriCode() {
        // Always restarts at 60, and any running timer is cancelled first, so only one
        // ResendTimerTask ticks at a time.
        countdown = 60;
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        retryTimer = new Timer();
        // First tick after 1000 ms, then every 1000 ms, so starting from 60 the countdown lasts
        // about a minute.
        retryTimer.schedule(new ResendTimerTask(this), 1000, 1000);
        // block set the resend button can not push.
        resendButton.setEnabled(false);
        resendButton.setBackgroundResource(R.drawable.verify_resend);
        resendButton.setTextColor(getResources().getColor(R.color.resend_verify_code));
    }

    public static int getRegisteredMode() {
        return mode;
    }

    public static Handler getHandler(VerifyPhoneNumberActivity theActivity) {
        return theActivity.handler;
    }

    private void loginWithPhone(String phone, String countryNum, String password) {
        LoginBean loginBean = new LoginBean();
        loginBean.setCountryNum(countryNum);
        loginBean.setPassword(password);
        loginBean.setPhone(phone);
        String dsmid = null;
        // The dsmid stored for this phone and country decides the branch: with one, the user is
        // logged in directly; without one, LoginActivity takes over.
        dsmid = LoginDbHelper.getInstance().queryDsmidByPhoneCountry(phone, countryNum, this);
        if (!TextUtils.isEmpty(dsmid)) {
            loginBean.setDsmid(dsmid);
            loginBean.setUpdatetime(System.currentTimeMillis());
            LoginDbHelper.getInstance().updateLoginHistory(DsmApp.getContext(), loginBean);
            AppConfig.setUserId(dsmid);
            AppConfig.setPhone(phone);
            AppConfig.password = password;
            // msisdn is the country code followed by the phone, for example country 86 with phone
            // 123 gives 86123.
            AppConfig.setMsisdn(countryNum + phone);
            AppConfig.setCountryCode(countryNum);
            LoginLogic.getInstance().saveDsmid(this, dsmid);
            LoginLogic.getInstance().saveLoginInfo(this, AppConfig.msdn,
                    AppConfig.phone, AppConfig.countryNum,
                    AppConfig.password);
            // The login history, AppConfig and the saved login data are all updated before the
            // main session starts.
            LoginLogic.getInstance().startMainSession(this);
        } else {
            // The verification dialog is dismissed before leaving, so it does not stay attached to
            // a finishing activity.
            if (verifyDialog != null && verifyDialog.isShowing()) {
                verifyDialog.dismiss();
            }

            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a new
            // one; phone, password and country code go along as extras.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("phone", phone);
            intent.putExtra("password", password);
            intent.putExtra("msdn", countryNum);
            startActivity(intent);
            this.finish();
        }

    }

    private void showInfoDialog(String message, DialogInterface.OnClickListener listener) {
        Dialog dialog = DialogUtil.createMessageDialog(this, getString(R.string.t_info), message,
                listener);
        dialog.show();
    }

    private String buildRetryMessage(int remainedTimes) {
        // With remainedTimes 3 the result is the begin text, then ", 3 ", then the end text.
        String message = getResources().getString(R.string.retry_frequency_message_begin) + ", "
                + remainedTimes + ' '
                + getResources().getString(R.string.retry_frequency_message_end);
        return message;
    }

    public static Timer getCountdownTimer(VerifyPhoneNumberActivity theActivity) {
        return theActivity.countdownTimer;
    }

    public static String buildRetryMessage(VerifyPhoneNumberActivity theActivity, int remainedTimes) {
        return theActivity.buildRetryMessage(remainedTimes);
    }

    public static void showInfoDialog(VerifyPhoneNumberActivity theActivity, String message,
            DialogInterface.OnClickListener listener) {
        theActivity.showInfoDialog(message, listener);
    }

    private void showToast(String data) {
        Toast.makeText(VerifyPhoneNumberActivity.this, data, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(VerifyPhoneNumberActivity theActivity, String data) {
        theActivity.showToast(data);
    }

    public static Button getAddAccountButton(VerifyPhoneNumberActivity theActivity) {
        return theActivity.addAccountButton;
    }

    public static String getRegisteredPhone() {
        return registeredPhone;
    }

    public static void loginWithPhone(VerifyPhoneNumberActivity theActivity, String phone,
            String countryNum, String password) {
        theActivity.loginWithPhone(phone, countryNum, password);
    }

    public static Button getResendButton(VerifyPhoneNumberActivity theActivity) {
        return theActivity.resendButton;
    }

    public static TextView getResendHint(VerifyPhoneNumberActivity theActivity) {
        return theActivity.resendHint;
    }

    /**
     * Despite its name, this only passes the number to verifyDialog.setCountdown, and does nothing
     * while no dialog is set.
     */
    private void sendMessage(int msg) {
        Log.i("BUG", "Send msg :" + msg);
        if (verifyDialog != null) {
            verifyDialog.setCountdown(msg);
        }
    }

    public static void sendMessage(VerifyPhoneNumberActivity theActivity, int msg) {
        theActivity.sendMessage(msg);
    }

    public static EditText getCodeInput(VerifyPhoneNumberActivity theActivity) {
        return theActivity.codeInput;
    }

    public static int getCountdown() {
        return countdown;
    }

    public static int decrementCountdown() {
        // Post-decrement: with countdown at 60 this returns 60 and leaves 59.
        return countdown--;
    }

    public static void reportVerifyFailed(VerifyPhoneNumberActivity theActivity) {
        theActivity.reportVerifyFailed();
    }

    private void reportVerifyFailed() {
        // The four keys pair by position with the four values (validate, validate_fail,
        // validate_empty, validate).
        ServiceSender.sendCommand("dt" + ";" + "act" + ";" + "fail_type" + ";" + "next",
              "validate" + ";" + "validate_fail" + ";" + "validate_empty" + ";" + "validate",
              "1.2");
    }

    public static void reportVerifySuccess(VerifyPhoneNumberActivity theActivity) {
        theActivity.reportVerifySuccess();
    }

    private void reportVerifySuccess() {
        // The three keys pair by position with validate, validate_ok and password.
        ServiceSender.sendCommand("dt" + ";" + "act" + ";" + "next",
              "validate" + ";" + "validate_ok" + ";" + "password", "1");
    }

    public static CountdownDialog getVerifyDialog(VerifyPhoneNumberActivity theActivity) {
        return theActivity.verifyDialog;
    }
}
