/*
 * Static exit and logout logic plus the tab-bar state that the tab listeners share. showExitDialog
 * builds a confirm dialog whose OK button runs ExitConfirmListener, which ends by calling exitApp.
 * exitApp either stops IM connections directly or starts a StopImRunnable thread, depending on the
 * saved settings_stopim flag. It then calls cleanUpAfterExit and finishes the activities held in
 * AppConfig.activityStack. logout reuses stopConnections, cleanUpAfterExit and clearCaches, and
 * also removes stored feed and login data.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 用户点击退出时，需要执行的逻辑
 */
public class AppExitHelper {

    /**
     * The tab buttons.
     */
    public static Button[] tabButtons = new Button[5];
    /**
     * Stays null until it is set elsewhere. TabClickListener.selectTab loops over its length and
     * indexes tabButtons with the same i, so it must be set before any tab click, hold at most
     * five entries, and have a non-null button for each index.
     */
    public static Drawable[] tabBackgrounds = null;

    /**
     * Click actions for the tab buttons.
     */
    public static View.OnClickListener[] tabListeners;

    /**
     * The activity that cleanUpAfterExit finishes. When it is null, that teardown branch is
     * skipped. The branch sets it back to null at its end, so a second cleanup does not finish the
     * activity again.
     */
    public static Activity hostActivity;

    public static boolean exitFlag = false;
    public static boolean restartFlag = false;
    //转到手机首页
    public static void goHome() {
        // The MAIN plus HOME intent brings up the launcher. This only moves the app to the
        // background; nothing is finished here.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        DsmApp.getContext().startActivity(intent);
    }



    /**
     * 弹出对话框，显示退出操作提示
     */
    public static void showExitDialog()
    {
        View exitView = LayoutInflater.from(DsmApp.getContext()).inflate(
                R.layout.exit_dialog, null);
        CheckBox receiveMessage = (CheckBox) exitView.findViewById(R.id.receive_messages_check_box);
        // exitApp reads the same preferences file and key, so the checkbox state set here decides
        // which stop path exitApp takes later.
        final SharedPreferences sp = DsmApp.getContext().getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE);
        boolean stopIm = sp.getBoolean("settings_stopim", false);
        receiveMessage.setChecked(stopIm);
        receiveMessage.setOnCheckedChangeListener(new AppExitStopImCheckListener(sp));

        // The dialog is built on AppConfig.currentContext, which needs a window, while its strings
        // come from the application context. The null negative listener means Cancel just
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                AppConfig.currentContext).setTitle(
                DsmApp.getContext().getResources().getString(R.string.t_info))
                .setMessage(
                        DsmApp.getContext().getResources().getString(
                                R.string.sure_quit)).setView(exitView)
                .setPositiveButton(
                        DsmApp.getContext().getResources().getString(R.string.ok),
                        new ExitConfirmListener())
                .setNegativeButton(
                        DsmApp.getContext().getResources().getString(R.string.cancel),
                        null);
        // If currentContext no longer has a valid window token, show throws BadTokenException. The
        // exception is logged, no dialog appears, and no exit happens.
        try {
            builder.show();
        } catch (WindowManager.BadTokenException ex) {
            Log.e("MarketManage", ex.toString());
        }
    }



    /**
     * Reports the exit action.
     */
     static void reportExit()
    {
        // ExitConfirmListener calls this before any teardown starts.
        ServiceSender.sendCommand("act", "exit", "1");
    }

    private static void stopConnections() {
        SyncListener ans = ReconnectTimerManager.getInstance();

        // The sync is ended only when isCancelled returns true. The third-party IM session on the
        // next lines is cleared either way.
        if (ans.isCancelled()) {
            ans.onSyncEnd();
        }

        ThirdPartyImManager.getInstance().clearSession();
    }

    /**
     * Used by both cleanUpAfterExit and logout. The adapter is released only if a message tab has
     * created one; then the manager is reset and pending MessageUtil tasks are cleared.
     */
    private static void clearCaches() {
        MessageManager.getInstance().contacts.clear();

        if (MessageManager.getInstance().adapter != null) {
            MessageManager.getInstance().adapter.release();
        }

        MessageManager.getInstance().reset();

        MessageUtil.clearTasks();
    }

    /**
     *  Clean up after exiting the market
     */
    public static void cleanUpAfterExit() {
        LocationAlarmManager.getInstance().stopTimer();
        TaskManager.getInstance().releaseAll();
        AppHelper.getContactStore().clear();
        AppComponents.getInstance().release();
        FriendListFragment.destroyInstance();
        SearchBuilder.releaseInstance();
        clearCaches();
        ThirdPartyAccountManager.getInstance(DsmApp.getContext(), AppConfig.currentAccount).hasAccounts();

        if (AppExitHelper.hostActivity != null) {
            // The UI state is saved with the currently selected tab id before the activity is
            // finished.
            UiSettings.setUiState(AppConstants.selectedTabId);

            RelativeLayout layout = (RelativeLayout)AppExitHelper.hostActivity.findViewById(R.id.market_odp_show);

            if (layout != null && layout.getChildCount() != 0)
                layout.removeAllViews();

            AppExitHelper.hostActivity.finish();
            AppConfig.marketShown = false;
            LoginLogic.getInstance().setPendingExit(false);
            // cancelNotification uses hostActivity as its context, so this call must run before
            // hostActivity is set to null on the next line.
            AppNotificationHelper.getInstance(hostActivity).cancelNotification(1);
            AppExitHelper.hostActivity = null;
        }

        // System.gc is only a request; the VM may ignore it.
        System.gc();
    }



    /**
     * Exits the market.
     */
    public static void exitApp() {
        // If settings_stopim is true, stopConnections runs synchronously on the calling thread. If
        // it is false, a background thread refreshes the IM friend list, and cleanup goes on
        // without waiting for that thread.
        if (DsmApp.getContext().getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE)
            .getBoolean("settings_stopim", false)) {
            Log.d("MarketManage", "****Stop IM Connection*****");
            AppExitHelper.stopConnections();
        }
        else
        {
            new Thread(new StopImRunnable()).start();
        }

        cleanUpAfterExit();

        // The stack is cast to ArrayList. Null entries are skipped, and each remaining activity is
        // finished.
        if (!AppConfig.activityStack.isEmpty())
       	 for (Activity activity: (ArrayList<Activity>) AppConfig.activityStack) {
       		if (activity != null)
       		 activity.finish();
       	 }

        System.gc();
    }
    
    /**
     * 用户注销
     */
    public static void logout(){    	
    	// Unlike exitApp, logout always stops connections, whatever settings_stopim holds, and it
    	// does not finish the activities in activityStack.
    	stopConnections();
    	cleanUpAfterExit();
    	File rssFile = new File(TrendsAdapter2.rssFilePath);
    	// The feed file is deleted only if it exists; the result of delete is ignored.
    	if(rssFile.exists()){
    		rssFile.delete();
    	}
    	TrendsAdapter2.reset();
    	BlogListViewBuilder.getInstance().reset();
    	MyProfileViewBuilder.getInstance().destroy();
    	clearCaches();
    	// The login state is cleared last, after all cached data has been released.
    	MyProfileViewBuilder.setLoggedIn(false);
    	LoginLogic.getInstance().clearLoginInfo(DsmApp.getContext());
    }    


    /**
     * The index-to-label mapping is 0 square, 1 message, 2 friends, 3 my world, 4 store. This
     * matches the CurrentHomeTab.index values set by the Feed (0), ShareMessage (1), Me (3) and
     * App (4) listeners. Null slots are skipped, so this can run before every button exists.
     */
    public static void refreshTabLabels() {
        if (AppExitHelper.tabButtons[0] != null)
            AppExitHelper.tabButtons[0].setText(DsmApp.getContext().getString(R.string.nav_square));

        if (AppExitHelper.tabButtons[4] != null)
            AppExitHelper.tabButtons[4].setText(DsmApp.getContext().getString(R.string.nav_store));
        if (AppExitHelper.tabButtons[3] != null)
            AppExitHelper.tabButtons[3].setText(DsmApp.getContext().getString(R.string.nav_my_world));
        if (AppExitHelper.tabButtons[1] != null)
            AppExitHelper.tabButtons[1].setText(DsmApp.getContext().getString(R.string.nav_message));
        if (AppExitHelper.tabButtons[2] != null)
            AppExitHelper.tabButtons[2].setText(DsmApp.getContext().getString(R.string.nav_friends));
    }
}
