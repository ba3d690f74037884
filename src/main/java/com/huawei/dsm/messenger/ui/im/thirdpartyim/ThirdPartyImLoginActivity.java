/*
 * Screen for entering a third-party IM account: either a new one for the type and domain passed in
 * the launch intent, or an existing one passed as the "account" extra for editing. onCreate
 * inflates the layout, reads type and domain, then fills the form and wires five buttons to one
 * shared click listener. The save path writes the account to the database and the account manager,
 * then closes the screen. The save-and-connect path builds the same account, starts an
 * asynchronous login task that reports to the handler, and opens the login dialog. Static methods
 * taking the activity give outside code access to its private state and actions.
 */
package com.huawei.dsm.messenger.ui.im.thirdpartyim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.AppConfig;
import unnamed.ThirdPartyAccountManager;
import unnamed.ThirdPartyImAccountDao;
import unnamed.ThirdPartyImLoginClickListener;
import unnamed.ThirdPartyImLoginDialog;
import unnamed.ThirdPartyImLoginHandler;
import unnamed.ThirdPartyLoginTask;
import unnamed.TaskManager;

public class ThirdPartyImLoginActivity extends AppStoreActivity {

    /**
     * True when an account arrived in the intent for editing; it chooses the title, the visible
     * button row and update versus insert.
     */
    private boolean isUpdate; // 是否从imanager列表进入

    /**
     * Account from the intent in edit mode; updateAccount overwrites its name, password,
     * auto-login and status and keeps its id, so that row is changed.
     */
    private ThirdpartyIMAccount editedAccount; // 编辑帐号

    private CheckBox autoLoginCheckBox; // 自动登录

    /**
     * Last trimmed name read by buildAccount; connectAccount shows it in the login dialog.
     */
    private String loginName;

    private EditText loginNameField;

    private EditText passwordField;

    private String loginUser;

    /**
     * Decides the stored status: true writes 2 and false writes 4. It is set from an edited
     * account in status 2 or through setOnline.
     */
    private boolean online = false;

    private Intent launchIntent;

    /**
     * Gateway domain from the launch intent, used for the duplicate lookup and stored on each
     * built account.
     */
    private String domain;

    /**
     * Upper-case label for the account type, shown in the add title and in the duplicate warnings.
     */
    private String typeName;

    private Context context = this;

    private ThirdPartyImLoginDialog loginDialog;

    /**
     * Passed to the login task in connectAccount, so the task's results arrive on this handler.
     */
    private Handler handler = new ThirdPartyImLoginHandler(this);

    /**
     * One listener instance serves all five buttons wired in initViews.
     */
    private View.OnClickListener clickListener = new ThirdPartyImLoginClickListener(this);

    public static ThirdPartyImLoginDialog getDialog(ThirdPartyImLoginActivity activity) {
        return activity.loginDialog;
    }

    /**   
     * <获取intent内容，确定登录类型>   
     */
    private void readLaunchIntent() {
        launchIntent = getIntent();
        // A missing type extra defaults to 0, which is MSN; a value outside the five cases leaves
        // typeName unset.
        int type = launchIntent.getIntExtra(ThirdpartySelectActivity.THIRDPARTY_TYPE, 0);
        domain = launchIntent.getStringExtra(ThirdpartySelectActivity.THIRDPARTY_DOMAIN);
        switch (type) {
        case ThirdpartySelectActivity.MSN:
            this.typeName = "MSN";
            break;
        case ThirdpartySelectActivity.GTALK:
            this.typeName = "GTALK";
            break;
        case ThirdpartySelectActivity.ICQ:
            this.typeName = "ICQ";
            break;
        case ThirdpartySelectActivity.YAHOO:
            this.typeName = "YAHOO";
            break;
        case ThirdpartySelectActivity.RENREN:
            this.typeName = "RENREN";
            break;
        }
    }

    private void updateAccount(ThirdpartyIMAccount account) {
        // Takes name, password and auto-login from the current form, so the edited account gets
        // what the user typed, not what the intent carried.
        ThirdpartyIMAccount acNeedToBeUpdate = this.buildAccount();
        if (null == account || null == acNeedToBeUpdate) {
            return;
        }
        account.setUserName(acNeedToBeUpdate.getUserName());
        account.setPassword(acNeedToBeUpdate.getPassword());
        account.setIsAutoLogin(acNeedToBeUpdate.getIsAutoLogin());
        // 2：已登录，4：离线
        if (online) {
            account.setStatus(2);
        } else {
            account.setStatus(4);
        }
        Log.d("ThirdPartyImLoginActivity", "id:" + account.getId());
        // Only a positive result counts as success; only then is the changed account handed to the
        // manager for the current app user.
        long result = ThirdPartyImAccountDao.updateAccount(this, account);
        if (result > 0) {
            ThirdPartyAccountManager.getInstance(context, AppConfig.loginUser).saveAccount(account);
            Toast.makeText(this, this.getResources().getString(R.string.im_login_update_succeed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.im_login_update_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * <修改数据库中的帐号数据>
     * @param account 需要修改的帐号
     */
    public static void updateAccount(ThirdPartyImLoginActivity activity, ThirdpartyIMAccount account) {
        activity.updateAccount(account);
    }

    /**
     * Returns the value it stores, so a caller can set and test in one expression.
     */
    public static boolean setOnline(ThirdPartyImLoginActivity activity, boolean isOnline) {
        activity.online = isOnline;
        return isOnline;
    }

    public static boolean checkExistingAccount(ThirdPartyImLoginActivity activity) {
        return activity.accountExists();
    }

    /**
     * <从intent中获取帐号类型，编辑或者新增帐号，设置页面内容>
     */
    private void initViews() {
        // Needs the views from setContentView and the typeName set by readLaunchIntent, so it must
        // run after both.
        isUpdate = false;
        loginNameField = (EditText) findViewById(R.id.im_loginname);
        passwordField = (EditText) findViewById(R.id.im_loginpwd);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.im_login_auto_connect);

        Intent it = getIntent();
        // 修改帐户时显示传入的帐户数据
        if (it.getSerializableExtra("account") instanceof ThirdpartyIMAccount) {
            isUpdate = true;
            editedAccount = (ThirdpartyIMAccount) it.getSerializableExtra("account");
            // Only status 2 turns online on; any other status leaves it false, so a later save
            // writes 4.
            if (2 == editedAccount.getStatus()) {
                online = true;
            }
            String name = editedAccount.getUserName();
            String password = editedAccount.getPassword();
            // A stored flag of 1 means auto-login; any other value leaves the box unchecked.
            boolean isAutoLogin = 1 == editedAccount.getIsAutoLogin();
            // 不正确的数据不显示
            if (!TextUtils.isEmpty(name)) {
                loginNameField.setText(name);
                // Places the cursor after the last character of the name.
                loginNameField.setSelection(name.length());
            }
            passwordField.setText(password);
            autoLoginCheckBox.setChecked(isAutoLogin);
        }
        // 根据是否修改帐户选择页面显示
        TextView TitleTextView = (TextView) findViewById(R.id.im_login_title);
        LinearLayout saverConnectLinearLayout = (LinearLayout) findViewById(R.id.im_login_save_layout);
        RelativeLayout updateRelativeLayout = (RelativeLayout) findViewById(R.id.im_login_update_layout);
        if (isUpdate) {
            TitleTextView.setText(R.string.thirdparty_dialog_item_title);
            saverConnectLinearLayout.setVisibility(View.GONE);
            updateRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            // The add-mode title is the add text, then typeName, then the account text, so for
            // GTALK the type name sits between the two resource strings.
            TitleTextView.setText(this.getString(R.string.im_login_text_add) + typeName + this.getString(R.string.im_login_text_account));
            saverConnectLinearLayout.setVisibility(View.VISIBLE);
            updateRelativeLayout.setVisibility(View.GONE);
        }
        // 设置按钮监听
        Button btnSaverAdd = (Button) findViewById(R.id.im_login_save);
        btnSaverAdd.setOnClickListener(clickListener);
        Button btnSaveAndConnect = (Button) findViewById(R.id.im_login_saveandconnect);
        btnSaveAndConnect.setOnClickListener(clickListener);
        Button btnCansel = (Button) findViewById(R.id.im_login_cancel);
        btnCansel.setOnClickListener(clickListener);
        Button btnSaverAdd1 = (Button) findViewById(R.id.im_login_bottom_save);
        btnSaverAdd1.setOnClickListener(clickListener);
        Button btnSaveAndConnect1 = (Button) findViewById(R.id.im_login_bottom_saveandconnect);
        btnSaveAndConnect1.setOnClickListener(clickListener);
    }

    /**
     * <新加第三方登录帐号，保存到数据库>
     */
    public static void addAccount(ThirdPartyImLoginActivity activity) {
        activity.saveNewAccount();
    }

    public static ThirdpartyIMAccount getAccount(ThirdPartyImLoginActivity activity) {
        return activity.editedAccount;
    }

    /**
     * <查询当前用户在该域名下是否已存在帐号>
     * @return boolean
     */
    private boolean accountExists() {
        // Looks up by the current app user and the intent's domain, giving one account per user
        // per domain; it also refreshes loginUser as a side effect.
        loginUser = AppConfig.loginUser;
        ThirdpartyIMAccount account = ThirdPartyImAccountDao.getAccount(this, loginUser, domain);
        return null != account;
    }

    /**
     * <根据用户输入和定义的默认数据，生成ThirdpartyIMAccount对象>
     * @return ThirdpartyIMAccount对象
     */
    private ThirdpartyIMAccount buildAccount() {
        // Reads the form afresh on each call and leaves id and status unset, so callers that need
        // them set them afterwards.
        boolean isAutoLogin = autoLoginCheckBox.isChecked();
        loginName = loginNameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        loginUser = AppConfig.loginUser;
        int autoLogin;
        if (isAutoLogin) {
            // The checkbox state is stored as 1 or 0.
            autoLogin = 1;
        } else {
            autoLogin = 0;
        }
        ThirdpartyIMAccount account = new ThirdpartyIMAccount();
        account.setLoginUser(loginUser);
        account.setUserName(loginName);
        account.setPassword(password);
        account.setGatewayDomain(domain);
        account.setIsAutoLogin(autoLogin);
        Log.e("ThirdPartyImLoginActivity", domain);
        return account;
    }

    public static void saveAccount(ThirdPartyImLoginActivity activity) {
        activity.onSave();
    }

    /**
     * <添加帐户到数据库，并交给帐户管理类>
     */
    private void saveNewAccount() {
        ThirdpartyIMAccount account = buildAccount();
        // A returned id above 0 means the row was inserted; the id and the online-derived status
        // are then set on the in-memory object before it goes to the account manager.
        Long id = ThirdPartyImAccountDao.insertAccount(this, account);
        // 保存成功给出提示
        if (id > 0) {
            Toast.makeText(this, this.getResources().getString(R.string.im_login_user_succeed), Toast.LENGTH_SHORT).show();
            account.setId(id);
            if (online) {
                account.setStatus(2);
            } else {
                account.setStatus(4);
            }
            ThirdPartyAccountManager.getInstance(context, AppConfig.loginUser).deleteAccount(account);
        } else {
            // 保存失败
            Toast.makeText(this, this.getResources().getString(R.string.im_login_user_fail), Toast.LENGTH_LONG).show();
        }
    }

    public static void saveAndConnect(ThirdPartyImLoginActivity activity) {
        activity.onSaveAndConnect();
    }

    /**
     * <启动登录并显示登录窗口>
     */
    private void connectAccount() {
        ThirdpartyIMAccount account = buildAccount();
        // 启动登录流程
        ThirdPartyLoginTask task = new ThirdPartyLoginTask(account, this, handler, true);
        TaskManager.getInstance().runAsync(task);
        // 弹出登陆窗口
        loginDialog = new ThirdPartyImLoginDialog(this);
        loginDialog.show();
        loginDialog.showConnectSuccess(typeName, loginName);
    }

    /**
     * <保存按钮事件>
     */
    private void onSave() {
        // Both fields must be non-empty before anything is saved; otherwise a verification toast
        // is shown and the screen stays open.
        if (!TextUtils.isEmpty(loginNameField.getText()) && !TextUtils.isEmpty(passwordField.getText())) {
            // 更新用户信息
            if (isUpdate) {
                // Edit mode skips the duplicate check, since the row being edited already exists.
                updateAccount(editedAccount);
                Log.i("ThirdPartyImLoginActivity", "update database");
                finish();
            } else {
                // 添加新用户
                if (!accountExists()) {
                    // Adds only when no account exists for this user and domain; the screen closes
                    // below whether the account was added or rejected.
                    saveNewAccount();
                } else {
                    // 数据库中存在该用户
                    Toast.makeText(context, typeName + this.getString(R.string.im_login_add_user_toast_a) + typeName + this.getString(R.string.im_login_add_user_toast_b), Toast.LENGTH_LONG).show();
                }
                finish();
            }
        } else {
            Toast.makeText(this, this.getText(R.string.im_login_verify), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <添加帐号管理,保存并自动登录事件>
     */
    private void onSaveAndConnect() {
        if (!TextUtils.isEmpty(loginNameField.getText()) && !TextUtils.isEmpty(passwordField.getText())) {
            // 更新用户信息
            if (isUpdate) {
                // Unlike onSave, a valid save-and-connect does not finish the screen, leaving it
                // under the login dialog; only the duplicate case below closes it.
                connectAccount();
                Log.i("ThirdPartyImLoginActivity", "update database");
            } else {
                // 添加新用户
                if (!accountExists()) {
                    connectAccount();
                } else {
                    // 数据库中存在该用户
                    Toast.makeText(context, typeName + this.getString(R.string.im_login_add_user_toast_a) + typeName + this.getString(R.string.im_login_add_user_toast_b), Toast.LENGTH_LONG).show();
                    this.finish();
                }
            }
        } else {
            Toast.makeText(this, this.getText(R.string.im_login_verify), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: readLaunchIntent sets typeName and domain before initViews uses
        // typeName in the title.
        super.onCreate(savedInstanceState);
        // 设置内容试图为登录界面
        setContentView(R.layout.im_login);
        // 获取intent内容，确定登录类型
        readLaunchIntent();
        // 设置页面显示内容
        initViews();
    }
}
