/*
 * Static shortcuts that pass calls on to the LoginLogic and AppComponents singletons and to
 * FriendsListFactory, so callers reach login, session and store objects without holding them.
 * Nothing is cached here: each getter asks the singleton again on every call. Shared state lives
 * in those singletons and in AppConfig's static fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.dsm.DsmApp;

/**
 * Static shortcuts to the app's session and login singletons.
 */
public final class AppHelper {
    
    /**
     * The order matters: isLogOut is reset first, then releaseSession reinitialises device info,
     * and only then are the components' own session objects cleared.
     */
    public static void clearSession() {
        AppComponents instance = AppComponents.getInstance();
        AppConfig.isLogOut = false;
        
        AppHelper.releaseSession();
        instance.clearSession();
    }
    
    public static void startIntent(Intent intent, Activity context) {
        LoginLogic.getInstance().setLaunchParams(intent, context);
    }
    
    public static void registerHandler(Handler handler) {
        LoginLogic.getInstance().setHandler(handler);
    }
    
    public static void dispatchMessage(Object obj, int msgType) {
        LoginLogic.getInstance().handleServerResponse(obj, msgType);
    }
    
    /**
     * The result is LoginLogic's needsForceUpdate answer for the given context.
     */
    public static boolean isLoggedIn(Context context) {
        return LoginLogic.getInstance().needsForceUpdate(context);
    }
    
    /**
     * Calls only AppComponents.initDeviceInfo.
     */
    public static void releaseSession() {
        AppComponents instance = AppComponents.getInstance();
        instance.initDeviceInfo();
    }
    
    /**
     * Runs LoginLogic.checkForceUpdate against the context, the same call queryTcsUpdate
     * schedules.
     */
    public static void unregisterContext(Context context) {
        LoginLogic.getInstance().checkForceUpdate(context);
    }
    
    /**
     * Goes through getSessionCache, so the store comes from the AppComponents task manager.
     */
    public static SettingsStore getCurrentUser() {
        return getSessionCache().getSettingsStore();
    }
    
    /**
     * Built from the application context, not from any caller's context.
     */
    public static RelationViewProvider getClient() {
        return FriendsListFactory.createRelationView(DsmApp.getContext());
    }
    
    public static FriendListView getAccountInfo() {
        return AppComponents.getInstance().getPrimaryConnection();
    }
    
    public static FriendListView getProfile() {
        return AppComponents.getInstance().getSecondaryConnection();
    }
    
    public static FriendPageController getSessionCache() {
        return AppComponents.getInstance().getTaskManager();
    }
    
    public static ImageCache getContactStore() {
        return AppComponents.getInstance().getAccountStore();
    }

    /**
     * The client update check once the main screen is up: a forced update that a login answer
     * announced (pref_force_update) is offered again on the screen in front. Both arguments may be
     * null; a given context is used when no screen is in front.
     */
    public static void queryTcsUpdate(Context context, Handler handler) {
        // The activity in front is read once from AppConfig. It is kept in a final local so that
        // the Runnable checks that same activity.
        final Activity activity = AppConfig.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    LoginLogic.getInstance().checkForceUpdate(activity);
                }
            });
        } else if (handler != null && context != null) {
            // The final copy lets the anonymous Runnable capture the parameter.
            final Context target = context;
            handler.post(new Runnable() {
                public void run() {
                    LoginLogic.getInstance().checkForceUpdate(target);
                }
            });
        }
    }
}
