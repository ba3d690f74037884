/*
 * Collects a new user's password, nickname, gender and optional avatar, then finishes registration
 * and moves on to the guide, a shared blog post or the main session. onCreate marks the setting
 * step as complete in the settingName preferences. It also fills the nickname from the first
 * Google account name and broadcasts a launcher shortcut request for Main. Helper classes such as
 * RegisterHandler, RegisterClickListener and the image listeners are built with this activity and
 * reach its private fields and steps through the static accessors at the end. Results come back
 * through onActivityResult, which either posts a message to settingHandler or goes on to the next
 * screen.
 */
package com.huawei.dsm.messenger.ui.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.Main;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ChooseImageListener;
import unnamed.ClearPasswordListener;
import unnamed.DialogUtil;
import unnamed.FriendHelper;
import unnamed.LoginLogic;
import unnamed.BlankDropWatcher;
import unnamed.RegisterClickListener;
import unnamed.RegisterHandler;
import unnamed.RegisterLogic;
import unnamed.ServiceSender;
import unnamed.SettingImageUploadTask;
import unnamed.SettingImageUploadThread;
import unnamed.SyncTask;
import unnamed.TakePhotoListener;
import unnamed.TaskManager;
import unnamed.WaitingDialog;

public class SettingInfoActivity extends AppStoreActivity {
    /**
     * Preferences file that holds SETTING_INFO; both onCreate and saveAccountAndLogin write true
     * into it.
     */
    public static final String PREFERENCES_SETTING = "settingName";

    public static final String SETTING_INFO = "hasComplete";

    /**
     * Message codes for settingHandler; within this class only CHOOSE_ICON and CAPTUER_ICON are
     * sent, from onActivityResult.
     */
    public static final int FINISH_BACKUP = 1;

    public static final int CHOOSE_ICON = 2;

    public static final int CAPTUER_ICON = 3;

    public static final int FAIL_UPLOAD_ICON = 4;

    public static final int FAIL_UPLOAD_PROFILE = 5;

    public static final int FAIL_BACKUP = 6;

    public static final int FINISH_REGISTER_SUCCESS = 7;

    public static final int FINISH_REGISTER_FAILED = 8;

    public static final int FINISH_REGISTER_FAILED_VERIFI_ERROR = 9;

    public static final int FINISH_REGISTER_FAILED_VERIFI_OVER_TIME = 10;

    public static final int FINISH_REGISTER_FAILED_ALREADY_REGISTER_ACCOUNT = 11;

    public static final int FINISH_REGISTER_LOGIN_FAILED = 12;

    public static final int FINISH_REGISTER_LOGIN_SUCCESS = 13;

    /**
     * Request code for RegGuideActivity, matched by case 4 of onActivityResult; it shares the
     * value 4 with FAIL_UPLOAD_ICON, but that one is a handler message code, not a request code.
     */
    public static final int INTENT_GUIDE = 4;

    /**
     * Request code handled by case 3 of onActivityResult, which marks the first-run flags before
     * going on.
     */
    public static final int TELL_FRIENDS = 3;

    /**
     * Set on every onCreate and read through getLastResources(). It stays null until the first
     * instance has been created.
     */
    private static Resources resources;

    /**
     * Avatar file and selection flag; this class never assigns them after construction, and
     * helpers change them through setImageFile and setImageSelected.
     */
    private File imageFile = null;

    private boolean imageSelected = false;

    private EditText nicknameField;

    private EditText passwordField;

    /**
     * nicknameInput and nicknameField are both looked up by R.id.nickname_et in initViews, so they
     * refer to the same view.
     */
    private EditText nicknameInput;

    private RadioButton maleButton;

    private RadioButton femaleButton;

    private Button endButton;

    /**
     * Data intent from the last gallery or camera result; it is stored before the handler message
     * is posted, so the handler can read it through getResultIntent.
     */
    private Intent resultIntent = null;

    private WaitingDialog waitDialog;

    /**
     * Set only when the activity was started with the shareblog action; navigateNext then forwards
     * its extras to PublishBlogActivity instead of starting the main session.
     */
    private Intent shareIntent;

    private String nickname = "";

    private String verifyCode = "";

    /**
     * Stays 0 when the launching intent has no extras or no verifyCode extra; any non-null
     * verifyCode sets it to 1.
     */
    private int verifyState = 0;

    /**
     * Built during field initialization, so it is ready before onCreate runs; RegisterHandler
     * receives the image messages posted by onActivityResult.
     */
    private Handler settingHandler = new RegisterHandler(this);

    private ProgressDialog progressDialog;

    public Handler getSettingHandler() {
        return settingHandler;
    }

    /**
     * Listener for the finish button, attached in initViews.
     */
    private View.OnClickListener endClickListener = new RegisterClickListener(this);

    private View.OnClickListener iconClickListener = new ChooseImageListener(this);

    private View.OnClickListener photoClickListener = new TakePhotoListener(this);

    /**
     * Dismisses any earlier waiting dialog before replacing the field, so only the newest one is
     * referenced; the new dialog cannot be cancelled with back and stays up until code dismisses
     * it, for example navigateNext.
     */
    private void showRegisteredDialog(int type) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        waitDialog = new WaitingDialog(this, 0);
        waitDialog.setMessage(type, getResources().getString(R.string.are_registered));
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    private void showInfoDialog(String message, DialogInterface.OnClickListener listener) {
        Dialog dialog = DialogUtil.createMessageDialog(this, getString(R.string.t_info), message,
                listener);
        dialog.show();
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("SettingInfoActivity", "onActivityResult-->Image gallary activity returns..."
                + requestCode + " " + resultCode + " " + data);

        // The result code is never examined; the branch depends only on the request code. Request
        // code 1 posts CHOOSE_ICON (value 2) and request code 2 posts CAPTUER_ICON (value 3).
        switch (requestCode) {
            case 1:
                resultIntent = data;
                settingHandler.sendEmptyMessage(CHOOSE_ICON);
                break;

            case 2:
                resultIntent = data;
                settingHandler.sendEmptyMessage(CAPTUER_ICON);

                break;

            // TELL_FRIENDS result: sets the same flags and count as completeRegistration. finish()
            // comes before navigateNext, which still runs because finish only schedules the end of
            // the activity.
            case 3:
                // init the first start falg
                markFirstRunFlags();

                FriendHelper.setFakeMessageCount(1);
                finish();
                navigateNext();

                break;

            // Reached when RegGuideActivity, started with INTENT_GUIDE in completeRegistration,
            // returns.
            case 4:
                navigateNext();
                finish();
                break;

            default:
                break;
        }
    }

    public static Resources getLastResources() {
        return resources;
    }

    /**
     * Each call starts SettingImageUploadTask on a new plain thread, so repeated calls run on
     * separate threads.
     */
    public void openImage() {
        new Thread(new SettingImageUploadTask(this)).start();
    }

    /**
     * extract verifyCode from intent which contain registered phone number.
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById lookups depend on it.
        setContentView(R.layout.setting_info);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            verifyCode = intent.getExtras().getString("verifyCode");
            // Because of the short-circuit, state 0 only happens for a null verifyCode; a present
            // but empty extra skips the isEmpty test and yields 1.
            if (verifyCode == null && TextUtils.isEmpty(verifyCode)) {
                verifyState = 0;
            } else {
                verifyState = 1;
            }
        }
        // hasComplete is committed as soon as the screen opens, before any input is validated.
        SharedPreferences preferences = getSharedPreferences(PREFERENCES_SETTING, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SETTING_INFO, true);
        editor.commit();

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Assigned before initViews and before any click, because validateInput reads its dialog
        // texts through this static field.
        resources = getResources();
        // init views
        initViews();

        // Only the shareblog action keeps the launching intent; any other action leaves
        // shareIntent null.
        if ("com.huawei.dsm.messenger.ui.trends.shareblog".equals(this.getIntent().getAction())) {
            shareIntent = getIntent();
        }

        // add shortcut to desktop
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, DsmApp.getContext().getString(
                R.string.dsm_notify_title));
        // The launcher's duplicate extra set to false asks it not to add a second shortcut with
        // the same name.
        shortcutintent.putExtra("duplicate", false);

        Intent myIntent = new Intent(Intent.ACTION_MAIN);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        Log.i("SettingInfoActivity", "this.getPackageName(): " + this.getPackageName());
        // The shortcut starts Main in this package as a MAIN/LAUNCHER intent, the same way the app
        // icon does.
        ComponentName mComponentName = new ComponentName(this.getPackageName(), Main.class.getName());
        myIntent.setComponent(mComponentName);

        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                .fromContext(this, R.drawable.icon));
        sendBroadcast(shortcutintent);
    }

    /**
     * retrieves Gmail account and populate it to the nickname input.
     */
    private void initViews() {
        // Holds the part before '@' of the first com.google account name; it stays empty when
        // there is no such account, no '@', or the lookup throws.
        String phoneNumber = "";
        try {
            AccountManager accountManager = AccountManager.get(this);
            Account[] googleAccountList = accountManager.getAccountsByType("com.google");
            if (googleAccountList != null && googleAccountList.length > 0) {
                String gmailAddress = googleAccountList[0].name;
                if (!TextUtils.isEmpty(gmailAddress)) {
                    int startIndex = gmailAddress.indexOf('@');
                    if (startIndex > -1) {
                        phoneNumber = gmailAddress.substring(0, startIndex);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SettingInfoActivity", "Get gmail account exception: " + e.getMessage());
            phoneNumber = "";
        }
        Log.i("SettingInfoActivity", "Get nickName from google : " + phoneNumber);
        nicknameInput = (EditText) findViewById(R.id.nickname_et);
        // The derived name is only a starting value; the user can edit it before validateInput
        // checks it.
        nicknameInput.setText(phoneNumber);

        endButton = (Button) findViewById(R.id.setting_end);
        endButton.setOnClickListener(endClickListener);

        passwordField = (EditText) findViewById(R.id.password_et);
        // The password and nickname fields each get their own BlankDropWatcher; both are field
        // initializers, so they exist before onCreate.
        passwordField.addTextChangedListener(passwordWatcher);

        nicknameField = (EditText) findViewById(R.id.nickname_et);
        nicknameField.addTextChangedListener(nicknameWatcher);

        maleButton = (RadioButton) findViewById(R.id.rb_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_female);

        findViewById(R.id.setting_choose_icon).setOnClickListener(iconClickListener);
        findViewById(R.id.setting_take_photo).setOnClickListener(photoClickListener);
    }

    /**
     * Completes registration, reached through completeRegistration(). Flags and the fake message
     * count are set before the guide opens, so the next screen sees them.
     */
    private void completeRegistration() {
        // init the first start flags
        markFirstRunFlags();

        // Same first-run setup as case 3 of onActivityResult and as saveAccountAndLogin.
        FriendHelper.setFakeMessageCount(1);

        // the guide comes first; onActivityResult goes on to the next screen when it closes
        startActivityForResult(new Intent(this, RegGuideActivity.class), INTENT_GUIDE);
        // Anything other than male being checked sends the female value, including the case where
        // neither button is checked.
        String sex = maleButton.isChecked() ? "男" : "女";
        // The five semicolon-separated keys pair with the five values by position, and
        // AppConfig.dsmid fills the wakaid slot; startActivityForResult returns at once, so the
        // report is sent in this same call.
        ServiceSender.sendCommand("dt;act;next;wakaid;sex",
                "password;password_ok;waka;" + AppConfig.dsmid + ";" + sex, "1");
    }

    private void navigateNext() {

        // The sync task is queued on both branches, before the waiting dialog is dismissed.
        TaskManager.getInstance().runAsync(new SyncTask(203, false));

        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        // Only a kept shareblog intent leads to PublishBlogActivity; every other case starts the
        // main session through LoginLogic.
        if ((shareIntent != null)
                && ("com.huawei.dsm.messenger.ui.trends.shareblog".equals(shareIntent.getAction()))) {
            Log.i("share", "jump to blog intent");
            Intent i = new Intent(SettingInfoActivity.this, PublishBlogActivity.class);
            i.setAction(Intent.ACTION_SEND);
            // The share extras are copied unchanged onto an ACTION_SEND intent, and this activity
            // finishes so back does not return to registration.
            i.putExtras(shareIntent.getExtras());
            startActivity(i);
            finish();
        } else {
            LoginLogic.getInstance().startMainSession(SettingInfoActivity.this);
        }
    }

    private void saveAccountAndLogin() {
        // Clears both RegisterLogic flags before the login data is saved.
        RegisterLogic.getInstance().setRegFlag(false);
        RegisterLogic.getInstance().setTypeSaved(false);
        
        SharedPreferences preferences = getSharedPreferences(PREFERENCES_SETTING, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SETTING_INFO, true);
        editor.commit();

       
        // The password is read from the field as typed, without trimming; saveLoginInfo stores it
        // together with the msdn, phone and country values already in AppConfig.
        AppConfig.password = passwordField.getText().toString();

        LoginLogic.getInstance().saveLoginInfo(this, AppConfig.msdn, AppConfig.phone,
                AppConfig.countryNum, AppConfig.password);

        // init the first start flags
        markFirstRunFlags();

        FriendHelper.setFakeMessageCount(1);
    }

    private void startImageUpload() {
        // Starts SettingImageUploadThread, a different runnable from the SettingImageUploadTask
        // used by openImage.
        new Thread(new SettingImageUploadThread(this)).start();

    }

    public static String PREFERENCES_REG_FIRST = "regFirstTable";

    public static final String REG_FIRST_BLOG = "firstBlog";

    public static final String REG_FIRST_SUGGEST = "firstSuggest";

    public static final String REG_FIRST_FRIENDS = "firstFriends";

    public static final String REG_FIRST_MESSAGE = "firstMessage";

    public static final String REG_FIRST_UEW_USER_MESSAGE = "firstNewUserMessage";

    private void markFirstRunFlags() {
        // All five first-run flags in regFirstTable are set to true in a single synchronous
        // commit.
        SharedPreferences preferences = getSharedPreferences(PREFERENCES_REG_FIRST, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REG_FIRST_BLOG, true);
        editor.putBoolean(REG_FIRST_SUGGEST, true);
        editor.putBoolean(REG_FIRST_FRIENDS, true);
        editor.putBoolean(REG_FIRST_MESSAGE, true);
        editor.putBoolean(REG_FIRST_UEW_USER_MESSAGE, true);
        editor.commit();
    }

    /**
     * This and the following static accessors let helper classes built with this activity read or
     * assign its private state; each only reads or writes the field on the given instance, or
     * calls the matching private method.
     */
    public static ProgressDialog getProgressDialog(SettingInfoActivity theActivity) {
        return theActivity.progressDialog;
    }

    public static File setImageFile(SettingInfoActivity theActivity, File imageFile) {
        theActivity.imageFile = imageFile;
        return theActivity.imageFile;
    }

    public static File getImageFile(SettingInfoActivity theActivity) {
        return theActivity.imageFile;
    }

    public static boolean isImageSelected(SettingInfoActivity theActivity) {
        return theActivity.imageSelected;
    }

    public static boolean setImageSelected(SettingInfoActivity theActivity, boolean imageSelected) {
        theActivity.imageSelected = imageSelected;
        return theActivity.imageSelected;
    }

    public static EditText getNicknameField(SettingInfoActivity theActivity) {
        return theActivity.nicknameField;
    }

    public static EditText getPasswordField(SettingInfoActivity theActivity) {
        return theActivity.passwordField;
    }

    public static RadioButton getMaleButton(SettingInfoActivity theActivity) {
        return theActivity.maleButton;
    }

    public static RadioButton getFemaleButton(SettingInfoActivity theActivity) {
        return theActivity.femaleButton;
    }

    public static Intent getResultIntent(SettingInfoActivity theActivity) {
        return theActivity.resultIntent;
    }

    public static WaitingDialog getWaitDialog(SettingInfoActivity theActivity) {
        return theActivity.waitDialog;
    }

    public static String getVerifyCode(SettingInfoActivity theActivity) {
        return theActivity.verifyCode;
    }

    public static void showRegisteredDialog(SettingInfoActivity theActivity, int type) {
        theActivity.showRegisteredDialog(type);
    }

    public static void completeRegistration(SettingInfoActivity theActivity) {
        theActivity.completeRegistration();
    }

    public static void startImageUpload(SettingInfoActivity theActivity) {
        theActivity.startImageUpload();
    }

    public static void saveAccountAndLogin(SettingInfoActivity theActivity) {
        theActivity.saveAccountAndLogin();
    }

    public static void navigateNext(SettingInfoActivity theActivity) {
        theActivity.navigateNext();
    }

    /**
     * Returns the same object as the instance method getSettingHandler.
     */
    public static Handler getSettingHandler2(SettingInfoActivity theActivity) {
        return theActivity.settingHandler;
    }

    public static boolean validateInput(SettingInfoActivity theActivity, String pwd,
            String nickname, boolean isMale, boolean isFemale) {
        return theActivity.validateInput(pwd, nickname, isMale, isFemale);
    }

    /**
     * A true result means every check passed, despite the variable name. The checks run in order,
     * and only the first failure shows a dialog.
     */
    private boolean validateInput(String pwd, String nickname, boolean isMale, boolean isFemale) {

        boolean isError = true;

        if (TextUtils.isEmpty(pwd)) {
            Dialog dialog = DialogUtil.createMessageDialog(this,
                    resources.getString(R.string.t_info),
                    resources.getString(R.string.setting_password_null), (android.content.DialogInterface.OnClickListener) null);
            dialog.show();
            isError = false;
        } else if (passwordField.getText().toString().trim().length() < 6) {
            Dialog alertDialog = DialogUtil.createMessageDialog(this,
                    resources.getString(R.string.t_info),
                    resources.getString(R.string.register_setting_password_short), (android.content.DialogInterface.OnClickListener) null);
            alertDialog.show();
            isError = false;
        } else if (!pwd.matches("[a-zA-Z0-9\\_]{6,20}")) {
            showInfoDialog(getString(R.string.pass_nomatch_rules), 
                    new ClearPasswordListener(this));
            isError = false;
        } else if (TextUtils.isEmpty(nickname)) {
            Dialog dialog = DialogUtil.createMessageDialog(this,
                    resources.getString(R.string.t_info),
                    resources.getString(R.string.setting_nickname_null), (android.content.DialogInterface.OnClickListener) null);
            dialog.show();
            isError = false;
        } else if (nickname.length() > 40) {
            Dialog dialog = DialogUtil.createMessageDialog(this,
                    resources.getString(R.string.t_info),
                    resources.getString(R.string.setting_nickname_too_long), (android.content.DialogInterface.OnClickListener) null);
            dialog.show();
            isError = false;
        } else if (!nickname.matches("[\\u4e00-\\u9fa5a-zA-Z0-9\\_\\.]{0,40}")) {
            Dialog dialog = DialogUtil.createMessageDialog(this,
                    resources.getString(R.string.t_info),
                    resources.getString(R.string.setting_nickname_error), (android.content.DialogInterface.OnClickListener) null);
            dialog.show();
            isError = false;
        } else if (!(isMale || isFemale)) {
            Dialog dialog = DialogUtil.createMessageDialog(this,
                    resources.getString(R.string.t_info),
                    resources.getString(R.string.gender_null), (android.content.DialogInterface.OnClickListener) null);
            dialog.show();
            isError = false;
        }
        return isError;
    }

    /**
     * add watch to the nickname input.
     */
    private TextWatcher nicknameWatcher = new BlankDropWatcher();

    /**
     * add password watcher to the password filed.
     */
    private TextWatcher passwordWatcher = new BlankDropWatcher();
}
