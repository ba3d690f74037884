/*
 * Collects the old, new and confirmation passwords for changing the account password. onCreate
 * sets the layout and then runs initViews, which reads the phone number and current password from
 * the starting intent, finds the three password fields and attaches confirmClickListener to the
 * confirm button. From then on the listener does the work, reading the fields and the resolved
 * password held here.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.AppConfig;
import unnamed.ModifyPasswordClickListener;

/**
 * 修改用户密码
 * 
 */
public class ModifyPasswordActivity extends AppStoreActivity {

    private TextView oldPasswordView;
    private TextView newPasswordView;
    private TextView confirmPasswordView;
    private View confirmButton;
    private String phoneNumber;
    private String password; // 用户原有密码

    /**
     * Built when the activity is constructed and holds a reference to it. It is attached to the
     * confirm button only later, in initViews.
     */
    private View.OnClickListener confirmClickListener = new ModifyPasswordClickListener(this);

    /**
     * Static accessors used by ModifyPasswordClickListener to read the fields and the current
     * password.
     */
    public static TextView getOldPasswordView(ModifyPasswordActivity activity) {

        return activity.oldPasswordView;
    }

    public static TextView getNewPasswordView(ModifyPasswordActivity activity) {

        return activity.newPasswordView;
    }

    public static TextView getConfirmPasswordView(ModifyPasswordActivity activity) {

        return activity.confirmPasswordView;
    }

    /**
     * Returns the password resolved in initViews, so it is null until onCreate has run.
     */
    public static String getPassword(ModifyPasswordActivity activity) {

        return activity.password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_password);
        // Must follow setContentView, because the findViewById calls in initViews return null
        // before the layout is set.
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // The starting intent must carry extras; without them getExtras() returns null and this
        // line throws.
        phoneNumber = (String) intent.getExtras().get("phoneNum");
        password = (String) intent.getExtras().get("password");
        // A missing or empty password extra falls back to AppConfig.password.
        if (TextUtils.isEmpty(password)) {
            password = AppConfig.password;
        }
        // 用户原有密码
        oldPasswordView = (TextView) findViewById(R.id.old_password);
        newPasswordView = (TextView) findViewById(R.id.new_password);
        confirmPasswordView = (TextView) findViewById(R.id.confirm_password);
        confirmButton = findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(confirmClickListener);

    }

}
