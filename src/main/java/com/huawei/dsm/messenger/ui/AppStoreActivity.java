/*
 * Base activity that keeps each screen in step with shared state in AppConfig, posts a status-bar
 * notification when the user leaves the app, and applies the language chosen in the app's
 * settings. onCreate adds the instance to AppConfig.activityList, and onDestroy removes it;
 * onResume marks it current and cancels the notification. When the user leaves on their own,
 * onUserLeaveHint posts a notification whose tap reopens the screen that was current, then reports
 * the step back through ServiceSender. Every start-activity override flags intents aimed at this
 * package, so moving between the app's own screens does not fire onUserLeaveHint. updateLanguage
 * compares the UiSettings choice with the cached locale and, on a change, rewrites the application
 * resources' configuration and refreshes tab views through applyStartupTab.
 */
package com.huawei.dsm.messenger.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.friend.InviteFriendsActivity;
import com.huawei.dsm.messenger.ui.friend.ShareContactActivity;
import com.huawei.dsm.messenger.ui.friend.ThirdpartyFriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.market.MarketActivity;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;
import com.huawei.dsm.messenger.ui.search.CongratulationCard;
import com.huawei.dsm.messenger.ui.trends.BigImageActivity;
import com.huawei.dsm.messenger.ui.trends.ImageHandleActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

import java.util.Locale;

import unnamed.ServiceSender;
import unnamed.MessageManager;
import unnamed.MyProfileViewBuilder;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.SearchBuilder;
import unnamed.AppHelper;
import unnamed.TrendsAdapter2;
import unnamed.BlogListViewBuilder;
import unnamed.UiSettings;
import unnamed.FriendListFragment;
import unnamed.CurrentHomeTab;
import unnamed.MessageUtil;
import unnamed.ThirdPartyImManager;
import unnamed.AppExitHelper;
import unnamed.CommunicationLogPanel;

public class AppStoreActivity extends Activity {
    protected boolean inForeground;
    /**
     * Obtained in onCreate; onResume and sendBackgroundNotify both use it, so they rely on
     * onCreate having run first.
     */
    private NotificationManager notificationManager;

    /**
     * Called only at the end of sendBackgroundNotify, after the notification has been posted.
     */
    private void reportStepBack() {
        ServiceSender.sendCommand("act", "stepback", "1");
    }

    /**
     * Shared by all five start overrides. A null intent is returned untouched and still reaches
     * the super call. Implicit intents with no component are never flagged, even if they resolve
     * to this app, and intents naming another package are logged but left unflagged.
     */
    private void flagSelfIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // Launches within this app must not trigger onUserLeaveHint (FLAG_ACTIVITY_NO_USER_ACTION).
        if (component != null && getPackageName().equals(component.getPackageName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        Log.d("AppStoreActivity", "starting activity,intent.getComponent()=" + intent.getComponent());
    }

    /**
     * Builds the notification body: nickname "nick" with login user "123" gives "nick 123". A
     * login user that is null, empty or only whitespace leaves just the nickname. The user value
     * is appended untrimmed.
     */
    private String buildNotificationText() {
        // A missing or empty nickname falls back to AppConfig.defaultNickName.
        String nickName = getSharedPreferences("personalInfo", MODE_PRIVATE).getString("nickName", "");
        if (TextUtils.isEmpty(nickName)) {
            nickName = AppConfig.defaultNickName;
        }
        String userNumber = ThirdPartyImManager.getInstance().getLoginUser();
        if (userNumber != null && !"".equals(userNumber.trim())) {
            return nickName + " " + userNumber;
        }
        return nickName;
    }

    /**
     * Called only from updateLanguage, after the new locale is in the resources, so refreshed
     * views load strings in that locale. The tab refresh runs only when shouldApplyStartupTab
     * returns true, while onLanguageChanged runs either way.
     */
    private void applyStartupTab() {
        if (shouldApplyStartupTab()) {
            AppExitHelper.refreshTabLabels();
            MessageManager.getInstance().showAlertMessage();
            MessageUtil.enabled = true;
            // For tab 2, nothing happens without an IM log. With both an IM log and a call log,
            // the communication view is rebuilt into the host activity's container; with an IM log
            // only, the friend list is released.
            if (2 == AppConstants.selectedTabId) {
                if (CommunicationLogPanel.hasImLog) {
                    if (CommunicationLogPanel.hasCallLog) {
                        View shareView = CommunicationLogPanel.getInstance().createCommunicationView("", CommunicationLogPanel.getInstance().getCurrentNumber(), "");
                        RelativeLayout marketOdpShow = (RelativeLayout) AppExitHelper.hostActivity.findViewById(R.id.market_odp_show);
                        // A null view leaves the container's current children in place.
                        if (shareView != null) {
                            marketOdpShow.removeAllViews();
                            marketOdpShow.addView(shareView);
                        }
                    } else {
                        FriendListFragment.getInstance().release();
                    }
                }
            } else if (1 == AppConstants.selectedTabId) {
                // Tab 1 is refreshed by simulating a click on its tab button.
                AppExitHelper.tabButtons[1].performClick();
            } else if (3 == AppConstants.selectedTabId) {
                MyProfileViewBuilder.getInstance().refreshLanguage();
            } else if (4 == AppConstants.selectedTabId) {
                SearchBuilder.getInstance().refreshSearchBox();
            } else if (AppConstants.selectedTabId == 0) {
                BlogListViewBuilder.getInstance().onLanguageChanged();
            }
        }
        onLanguageChanged();
    }

    /**
     * Returns false here, so the base class skips the tab refresh; a subclass must override this
     * to turn it on.
     */
    protected boolean shouldApplyStartupTab() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    }

    public void handleDialog(int id) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("AppStoreActivity", "System configuation changed!");
        super.onConfigurationChanged(newConfig);
        AppHelper.releaseSession();
        updateLanguage();
        if (TrendsAdapter2.getInstance() != null) {
            if (CurrentHomeTab.index == 0) {
                TrendsAdapter2.getInstance().refresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this instance current as soon as it is created, so a notification built before
        // onResume still targets it.
        AppConfig.setCurrentActivity(this);
        // The window feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        notificationManager = ((NotificationManager) getSystemService("notification"));
        // The contains check stops the same instance from being listed twice.
        if (!AppConfig.activityList.contains(this)) {
            AppConfig.activityList.add(this);
        }
        Log.d("AppStoreActivity", "onCreate...");
    }

    @Override
    protected void onDestroy() {
        AppConfig.activityList.remove(this);
        super.onDestroy();
    }

    /**
     * Empty hook, called at the end of every applyStartupTab whether or not the tab refresh ran.
     */
    protected void onLanguageChanged() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w("AppStoreActivity", "Warning:Insufficient memory!!");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("AppStoreActivity", "onNewIntent...");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Marking this screen current lets a later sendBackgroundNotify reopen it.
        AppConfig.setCurrentActivity(this);
        // Uses the same id as notify in sendBackgroundNotify, so coming back to any screen removes
        // the background notification.
        this.notificationManager.cancel(R.id.status_notify);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onUserLeaveHint() {
        Log.d("AppStoreActivity", "onUserLeaveHint");
        sendBackgroundNotify();
        super.onUserLeaveHint();
    }

    /**
     * Picks the screen to reopen from AppConfig.currentActivity. Ten listed classes get CLEAR_TOP
     * with SINGLE_TOP, and ImageHandleActivity maps to PublishBlogActivity instead of itself. Any
     * other class gets SINGLE_TOP only, and no current activity falls back to MarketActivity with
     * no flags.
     */
    public void sendBackgroundNotify() {
        Log.d("AppStoreActivity", "Sending background notification...");
        int icon = R.drawable.icon;
        CharSequence title = getResources().getString(R.string.dsm_notify_title);
        // Passed as the notification's time.
        long originalWhen = 0;
        Intent notificationIntent = new Intent();
        if (AppConfig.currentActivity != null) {
            // Classes are matched by exact name, so a subclass of a listed class takes the final
            // else branch.
            if (ImageHandleActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, PublishBlogActivity.class);
                // An existing instance is brought back rather than a new one stacked.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (BigImageActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, BigImageActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (ShareContactActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, ShareContactActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (ThirdpartyFriendsDetailsActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, ThirdpartyFriendsDetailsActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (InviteFriendsActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, InviteFriendsActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (MyProfileEditActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, MyProfileEditActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (FriendsDetailsActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, FriendsDetailsActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (TrendsDetailActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, TrendsDetailActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (CongratulationCard.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, CongratulationCard.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (FingerpaintActivity.class.getName().equals(AppConfig.currentActivity.getClass().getName())) {
                notificationIntent.setClass(this, FingerpaintActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                // With SINGLE_TOP alone, a new instance is created unless this class is already on
                // top of the task.
                notificationIntent.setClass(this, AppConfig.currentActivity.getClass());
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        } else {
            notificationIntent.setClass(this, MarketActivity.class);
        }
        // Each post replaces the target intent of the earlier pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A null ticker means no scrolling text appears when the notification is posted.
        Notification notification = new Notification(icon, null, originalWhen);
        CharSequence contentTitle = title;
        CharSequence contentText = buildNotificationText();
        notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
        // The notification cannot be swiped away, but it is dismissed when tapped.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        // Posting under a fixed id replaces any earlier background notification instead of adding
        // a second one.
        this.notificationManager.notify(R.id.status_notify, notification);
        reportStepBack();
    }

    /**
     * This override and the four below each flag the intent before delegating, so none of them
     * makes the current screen post the background notification.
     */
    @Override
    public void startActivity(Intent intent) {
        flagSelfIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        flagSelfIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        flagSelfIntent(intent);
        super.startActivityFromChild(child, intent, requestCode);
    }


    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        flagSelfIntent(intent);
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public boolean startNextMatchingActivity(Intent intent) {
        flagSelfIntent(intent);
        return super.startNextMatchingActivity(intent);
    }

    /**
     * The first call seeds AppConfig.currentLocale from the resources' locale; later calls compare
     * against that cache. Setting 0 means system language, 1 English, 2 simplified Chinese. On a
     * mismatch the locale is written into the configuration and the cache, the resources are
     * updated, and applyStartupTab refreshes the views. A matching locale or any other setting
     * value changes nothing.
     */
    public void updateLanguage() {
        Locale locale;
        Resources resources = getApplicationContext().getResources();
        Configuration conf = resources.getConfiguration();
        if (AppConfig.currentLocale == null) {
            locale = conf.locale;
            AppConfig.currentLocale = locale;
        } else {
            locale = AppConfig.currentLocale;
        }
        switch (UiSettings.getLanguage()) {
            case 0:
                // Resources.getSystem gives the device locale, unaffected by the app's own
                // override: with the device set to French and the cache holding English, the app
                // switches to French.
                Locale systemLocale = Resources.getSystem().getConfiguration().locale;
                if (!systemLocale.equals(locale)) {
                    Log.e("YK", "===language change to SYSTEM LANGUAGE===");
                    conf.locale = systemLocale;
                    AppConfig.currentLocale = systemLocale;
                    // The resources must be updated before applyStartupTab so the refreshed views
                    // read the new strings.
                    resources.updateConfiguration(conf, resources.getDisplayMetrics());
                    applyStartupTab();
                }
                return;
            case 1:
                if (!Locale.ENGLISH.equals(locale)) {
                    Log.e("YK", "===language change to ENGLISH===");
                    conf.locale = Locale.ENGLISH;
                    AppConfig.currentLocale = Locale.ENGLISH;
                    resources.updateConfiguration(conf, resources.getDisplayMetrics());
                    applyStartupTab();
                    break;
                }
                return;
            case 2:
                if (!Locale.SIMPLIFIED_CHINESE.equals(locale)) {
                    Log.e("YK", "===language change to SIMPLIFIED_CHINESE===");
                    conf.locale = Locale.SIMPLIFIED_CHINESE;
                    AppConfig.currentLocale = Locale.SIMPLIFIED_CHINESE;
                    resources.updateConfiguration(conf, resources.getDisplayMetrics());
                    applyStartupTab();
                    return;
                }
                break;
        }
    }
}
