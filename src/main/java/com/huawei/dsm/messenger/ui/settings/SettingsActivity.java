/*
 * Main settings screen: its rows either open other settings activities or toggle a checkbox, and
 * it adds a language picker, share and feedback actions. Clicks go to two listener classes built
 * with this activity, which reach the private actions through the static access methods. The
 * checkbox flags live in fields, are loaded from the private preferences file "SettingsActivity"
 * in onResume and are written back in onPause. Static getters let other code read the same keys.
 * Labels are set from resources in refreshLabels so a language change can repaint them, and the
 * security level label comes from SecureSettingActivity's preferences.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import unnamed.AppConfig;
import unnamed.AppExitHelper;
import unnamed.LanguageChoiceListener;
import unnamed.LoginLogic;
import unnamed.SettingsMainClickListener;
import unnamed.SettingsMenuClickListener;
import unnamed.UiSettings;

public class SettingsActivity extends AppStoreActivity {
    private SharedPreferences prefs;
    private ImageView startupCheckbox;
    private ImageView keyboardCheckbox;
    private ImageView stopImCheckbox;
    /**
     * These defaults apply only until onResume. There, the startup flag defaults to true when
     * nothing is saved, and the others default to false.
     */
    private Boolean startupEnabled = false;
    private Boolean publicEnabled = false;
    private Boolean keyboardEnabled = false;
    private Boolean stopImEnabled = false;
    /**
     * Which rows go to which of the two listeners is fixed in initViews.
     */
    private View.OnClickListener actionClickListener = new SettingsMainClickListener(this);
    private View.OnClickListener navClickListener = new SettingsMenuClickListener(this);

    // Accessors used by the click listener classes.
    public static void accessOpenSyncAccount(SettingsActivity activity) {
        activity.openSyncAccount();
    }

    public static void accessShowLanguageDialog(SettingsActivity activity, int current) {
        activity.showLanguageDialog(current);
    }

    public static void accessOpenBackupRecover(SettingsActivity activity) {
        activity.openBackupRecover();
    }

    public static void accessOpenBlacklist(SettingsActivity activity) {
        activity.openBlacklist();
    }

    public static void accessToggleStartup(SettingsActivity activity) {
        activity.toggleStartup();
    }

    public static void accessToggleKeyboard(SettingsActivity activity) {
        activity.toggleKeyboard();
    }

    /**
     * Opens the feedback composer through openFeedback.
     */
    public static void accessReportStepBack(SettingsActivity activity) {
        activity.openFeedback();
    }

    public static void accessToggleStopIm(SettingsActivity activity) {
        activity.toggleStopIm();
    }

    public static void accessShareApp(SettingsActivity activity) {
        activity.shareApp();
    }

    public static void accessOpenAbout(SettingsActivity activity) {
        activity.openAbout();
    }

    public static void accessOpenMessageSettings(SettingsActivity activity) {
        activity.openMessageSettings();
    }

    public static void accessOpenAccount(SettingsActivity activity) {
        activity.openAccount();
    }

    public static void accessOpenPrivacy(SettingsActivity activity) {
        activity.openPrivacy();
    }

    public static void accessShowUnrealized(SettingsActivity activity) {
        activity.showUnrealized();
    }

    /**
     * Shows a single-choice dialog with system, English and Chinese entries, with current as the
     * index to preselect (0 to 2). LanguageChoiceListener receives the picked item. Cancel has a
     * null listener, so it only dismisses the dialog.
     */
    private void showLanguageDialog(int current) {
        String language = getResources().getString(R.string.setting);
        new AlertDialog.Builder(this).setTitle(language).setIcon(
                android.R.drawable.ic_dialog_info).setSingleChoiceItems(
                new String[] {
                        getResources().getString(R.string.system), 
                        getResources().getString(R.string.en),
                        getResources().getString(R.string.ch) },
                        current,
                        new LanguageChoiceListener(this)
                ).setNegativeButton(
                        getResources().getString(R.string.cancel), null).show();
    }

    protected boolean b() {
        return true;
    }

    /**
     * Sends share_message as plain text through the system chooser, so the user picks the
     * receiving app each time.
     */
    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_lable)));
    }
    
    /**
     * Flips the startup flag, updates its checkbox and copies the new value into AppConfig.p at
     * once. The flag itself is saved only in onPause.
     */
    private void toggleStartup() {
        startupEnabled = !startupEnabled;
        if (startupEnabled) {
            startupCheckbox.setImageResource(R.drawable.checkbox_checked);
            AppConfig.p = true;
        } else {
            startupCheckbox.setImageResource(R.drawable.checkbox_unchecked);
            AppConfig.p = false;
        }
    }

    /**
     * Changes only the field and the image. The value is saved in onPause, and
     * getKeybordSettingInfo sees it only after that.
     */
    private void toggleKeyboard() {
        keyboardEnabled = !keyboardEnabled;
        if (keyboardEnabled) {
            keyboardCheckbox.setImageResource(R.drawable.checkbox_checked);
        } else {
            keyboardCheckbox.setImageResource(R.drawable.checkbox_unchecked);
        }
    }

    private void toggleStopIm() {
        stopImEnabled = !stopImEnabled;
        if (stopImEnabled) {
            stopImCheckbox.setImageResource(R.drawable.checkbox_checked);
        } else {
            stopImCheckbox.setImageResource(R.drawable.checkbox_unchecked);
        }
    }

    /**
     * Each open* method starts an explicit activity in this package with no extras.
     */
    private void openAccount() {
        Intent accountIntent = new Intent();
        accountIntent.setClass(this, AccountActivity.class);
        startActivity(accountIntent);
    }

    private void openMessageSettings() {
        Intent accountIntent = new Intent();
        accountIntent.setClass(this, MessageSettingActivity.class);
        startActivity(accountIntent);
    }

    private void openPrivacy() {
        Intent accountIntent = new Intent();
        accountIntent.setClass(this, PrivacySettingActivity.class);
        startActivity(accountIntent);
    }

    private void openAbout() {
        Intent accountIntent = new Intent();
        accountIntent.setClass(this, AboutActivity.class);
        startActivity(accountIntent);
    }

    private void openSyncAccount() {
        Intent accountIntent = new Intent();
        accountIntent.setClass(this, SyncAccountActivity.class);
        startActivity(accountIntent);
    }

    private void openBackupRecover() {
        Intent intent = new Intent();
        intent.setClass(this, BackupRecoverActivity.class);
        startActivity(intent);
    }

    private void showUnrealized() {
        UiSettings.showToast(R.string.prompt_unrealized);
    }

    /**
     * Opens PublishBlogActivity with AppExitHelper.hostActivity as the intent's context. It passes
     * extras for the title, theme, a fixed userId and the recipient name, and sets a custom action
     * string.
     */
    private void openFeedback() {
        Intent intent = new Intent(AppExitHelper.hostActivity, PublishBlogActivity.class);
        intent.putExtra("top_title", getResources().getString(R.string.dsm_feedback_title));
        intent.putExtra("theme", getResources().getString(R.string.dsm_feedback));
        intent.putExtra("userId", "012345678");
        intent.putExtra("talk_to_name", getResources().getString(R.string.waka_client));
        intent.setAction("com.huawei.dsm.TRENDS");
        startActivity(intent);
    }

    /**
     * Must run after setContentView. Rows are routed to navClickListener or actionClickListener
     * here, so moving a row between them changes which listener handles it.
     */
    private void initViews() {
        findViewById(R.id.language).setOnClickListener(navClickListener);
        findViewById(R.id.invite).setOnClickListener(navClickListener);
        findViewById(R.id.about).setOnClickListener(navClickListener);
        findViewById(R.id.feedback).setOnClickListener(actionClickListener);
        findViewById(R.id.message).setOnClickListener(navClickListener);
        findViewById(R.id.account).setOnClickListener(navClickListener);
        findViewById(R.id.privacy).setOnClickListener(navClickListener);
        findViewById(R.id.safe).setOnClickListener(navClickListener);
        findViewById(R.id.account_synchronize).setOnClickListener(actionClickListener);
        findViewById(R.id.backup_recover).setOnClickListener(actionClickListener);
        findViewById(R.id.blacklist).setOnClickListener(actionClickListener);
        findViewById(R.id.startup).setOnClickListener(actionClickListener);
        findViewById(R.id.soft_keybord).setOnClickListener(actionClickListener);
        findViewById(R.id.stop_im).setOnClickListener(actionClickListener);
        startupCheckbox = (ImageView)findViewById(R.id.startup_checkbox);
        keyboardCheckbox = (ImageView)findViewById(R.id.keyboard_checkbox);
        stopImCheckbox = (ImageView)findViewById(R.id.stopim_checkbox);
        // This is the same file that the static getters read.
        prefs = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
    }

    /**
     * Looks up the label view each time and maps the stored level to its string. Unlike
     * SecureSettingActivity.onResume, an unknown value falls back to the low label.
     */
    private void updateSafeGradeLevel() {
        TextView grade = (TextView)findViewById(R.id.safe_grade_level);
        switch (SecureSettingActivity.getSecurityLevel(this)) {
        case SecureSettingActivity.SECUTITY_LEVEL_LOW:
            grade.setText(R.string.secure_low);
            break;
        case SecureSettingActivity.SECUTITY_LEVEL_MIDDLE:
            grade.setText(R.string.secure_middle);
            break;
        case SecureSettingActivity.SECUTITY_LEVEL_VERY_HIGH:
            grade.setText(R.string.secure_very_high);
            break;
        case SecureSettingActivity.SECUTITY_LEVEL_HIGH:
            grade.setText(R.string.secure_high);
            break;
        default:
            grade.setText(R.string.secure_low);
            break;
        }

    }

    /**
     * Re-applies every label from resources so the text follows the current language. It is called
     * on create, on resume and on language change.
     */
    private void refreshLabels() {
        ((TextView)findViewById(R.id.setting_text_title)).setText(R.string.settings_label);
        ((TextView)findViewById(R.id.settings_invite_friends)).setText(R.string.settings_invite_friends);
        ((TextView)findViewById(R.id.settings_about)).setText(R.string.settings_about);
        ((TextView)findViewById(R.id.settings_language)).setText(R.string.settings_language);
        ((TextView)findViewById(R.id.settings_message)).setText(R.string.settings_message);
        ((TextView)findViewById(R.id.settings_account)).setText(R.string.settings_account);
        ((TextView)findViewById(R.id.settings_privacy)).setText(R.string.settings_privacy);
        ((TextView)findViewById(R.id.settings_safe)).setText(R.string.settings_safe);
        ((TextView)findViewById(R.id.safe_grade)).setText(R.string.settings_safe_grade);
        ((TextView)findViewById(R.id.settings_safe_note)).setText(R.string.settings_safe_note);
        ((TextView)findViewById(R.id.settings_account_synchronize)).setText(R.string.settings_account_synchronize);
        ((TextView)findViewById(R.id.settings_sync_note)).setText(R.string.settings_sync_note);
        ((TextView)findViewById(R.id.settings_backup)).setText(R.string.settings_backup);
        ((TextView)findViewById(R.id.settings_backup_note)).setText(R.string.settings_backup_note);
        TextView tv = (TextView)findViewById(R.id.settings_blacklist);
        String blackText = getResources().getString(R.string.settings_blacklist);
        // A nonzero blacklist count is appended in parentheses; a count of 3 gives the label
        // followed by "(3)". A count of zero shows the bare label.
        int blackListNumber = LoginLogic.getInstance().blacklistSize;
        if (blackListNumber != 0) {
            tv.setText(blackText + "(" + blackListNumber + ")");
        } else {
            tv.setText(blackText);
        }
        ((TextView)findViewById(R.id.settings_blacklist_note)).setText(R.string.settings_blacklist_note);
        ((TextView)findViewById(R.id.settings_startup)).setText(R.string.settings_startup);
        ((TextView)findViewById(R.id.settings_stop_im)).setText(R.string.settings_stop_im);
        ((TextView)findViewById(R.id.settings_soft_keyboard)).setText(R.string.settings_soft_keyboard);
        ((TextView)findViewById(R.id.settings_soft_keyboard_note)).setText(R.string.settings_soft_keyboard_note);

        ((TextView)findViewById(R.id.settings_feedback)).setText(R.string.settings_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        initViews();
        refreshLabels();
    }

    @Override
    protected void onLanguageChanged() {
        // Repaints the labels and the level in the new language before the superclass handles the
        // change.
        refreshLabels();
        updateSafeGradeLevel();
        super.onLanguageChanged();
    }

    @Override
    protected void onPause() {
        // Writes all four flags and commits them synchronously, so the static getters see them
        // once this returns.
        super.onPause();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("settings_startup", startupEnabled);
        editor.putBoolean("settings_public", publicEnabled);
        editor.putBoolean("settings_keybord", keyboardEnabled);
        editor.putBoolean("settings_stopim", stopImEnabled);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These defaults match the static getters: startup true, stop-IM and keyboard false.
        startupEnabled = prefs.getBoolean("settings_startup", true);
        if (startupEnabled) {
            startupCheckbox.setImageResource(R.drawable.checkbox_checked);
        } else {
            startupCheckbox.setImageResource(R.drawable.checkbox_unchecked);
        }
        stopImEnabled = prefs.getBoolean("settings_stopim", false);
        if(stopImEnabled) {
            stopImCheckbox.setImageResource(R.drawable.checkbox_checked);
        } else {
            stopImCheckbox.setImageResource(R.drawable.checkbox_unchecked);
        }
        keyboardEnabled = prefs.getBoolean("settings_keybord", false);
        if (keyboardEnabled) {
            keyboardCheckbox.setImageResource(R.drawable.checkbox_checked);
        } else {
            keyboardCheckbox.setImageResource(R.drawable.checkbox_unchecked);
        }
        // Refreshes the level label in case SecureSettingActivity changed it while this screen was
        // paused.
        updateSafeGradeLevel();
        refreshLabels();
    }

    /**
     * The static readers let other classes check a setting without this activity. Their keys and
     * defaults must stay in step with onPause and onResume.
     */
    public static boolean getKeybordSettingInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SettingsActivity", Context.MODE_PRIVATE);
        return prefs.getBoolean("settings_keybord", false);
    }

    public static boolean getPublicSettingInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SettingsActivity", Context.MODE_PRIVATE);
        return prefs.getBoolean("settings_public", false);
    }

    /**
     * Defaults to true like onResume, so startup counts as enabled until the user turns it off.
     */
    public static boolean getStartupSettingInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
               "SettingsActivity", Context.MODE_PRIVATE);
        return prefs.getBoolean("settings_startup", true);
    }

    private void openBlacklist(){
        Intent intent = new Intent();
        intent.setClass(this, BlacklistActivity.class);
        startActivity(intent);
    }
}
