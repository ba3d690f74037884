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
     * Order matters: the logout flag is reset and device info re-initialised before the container
     * clears its session.
     */
    public static void clearSession() {
        AppContainer instance = AppContainer.getInstance();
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
     * Returns LoginLogic's needsForceUpdate result for this context.
     */
    public static boolean isLoggedIn(Context context) {
        return LoginLogic.getInstance().needsForceUpdate(context);
    }
    
    public static void releaseSession() {
        AppContainer instance = AppContainer.getInstance();
        instance.initDeviceInfo();
    }
    
    public static void unregisterContext(Context context) {
        // Only calls LoginLogic.checkForceUpdate with this context.
        LoginLogic.getInstance().checkForceUpdate(context);
    }
    
    /**
     * Reads the settings store from the container's task manager.
     */
    public static SettingsStore getCurrentUser() {
        return getSessionCache().getSettingsStore();
    }
    
    /**
     * A new relation view is created on each call using the application context.
     */
    public static RelationViewProvider getClient() {
        return FriendsListFactory.createRelationView(DsmApp.getContext());
    }
    
    /**
     * The primary and secondary connections of the shared container.
     */
    public static FriendListView getAccountInfo() {
        return AppContainer.getInstance().getPrimaryConnection();
    }
    
    public static FriendListView getProfile() {
        return AppContainer.getInstance().getSecondaryConnection();
    }
    
    public static FriendPageController getSessionCache() {
        return AppContainer.getInstance().getTaskManager();
    }
    
    public static ImageCache getContactStore() {
        return AppContainer.getInstance().getAccountStore();
    }
}
