/*
 * Single shared helper that posts and cancels status-bar notifications. Each getInstance call
 * replaces the stored context and creates the NotificationManager and instance on first use.
 * showNotification reads a NotifyInfo and posts it with the icon type as notification id, so a new
 * one of the same type replaces the shown one and cancelNotification(type) removes it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.dsm.messenger.R;

public class AppNotificationHelper {

    private static final String TAG = AppNotificationHelper.class.getName();

    private static Context context;

    private static AppNotificationHelper instance;

    private static NotificationManager notificationManager;

    public synchronized static AppNotificationHelper getInstance(
            Context context) {
        AppNotificationHelper.context = context;
        checkInit();
        return instance;
    }

    private static void checkInit() {
        if (context == null) {
            Log.e(TAG, "mContext is null");
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (instance == null) {
            instance = new AppNotificationHelper();
        }
    }

    private AppNotificationHelper() {
    }

    /**
     * 发送Notification
     */
    private void postNotification(String ticker, String tipsTitle,
                                  String tipsContent, Intent msgViewIntent, int type,
                                  boolean isOnGoing) {

        Notification notification = null;
        int icon = R.drawable.ico_sms;

        // Type 1 uses the app icon, 2 the notify icon, anything else the SMS icon.
        if (1 == type) {
            icon = R.drawable.icon;
        } else if (2 == type) {
            icon = R.drawable.notify;
        }

        long when = System.currentTimeMillis();

        notification = new Notification(icon, ticker, when);

        // The type is also the request code; with FLAG_UPDATE_CURRENT, a pending intent of the
        // same type keeps its identity but takes the new intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, type,
                msgViewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, tipsTitle, tipsContent,
                pendingIntent);

        if (isOnGoing) {
            // Auto-cancel removes the notification once the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notificationManager.notify(type, notification);
    }

    public void cancelNotification(int type) {
        notificationManager.cancel(type);
    }

    /**
     * 通知通知信息
     *
     * @param isOnGoing 为true时通知被点击后自动清除
     */
    public void showNotification(NotifyInfo notifyInfo, boolean isOnGoing) {
        // A null NotifyInfo is only logged; nothing is posted.
        if (null == notifyInfo) {
            Log.e(TAG, "notifyInfo is null");
        } else {
            postNotification(notifyInfo.getTicker(), notifyInfo.getTitle(),
                    notifyInfo.getText(), notifyInfo.getIntent(),
                    notifyInfo.getIconType(), isOnGoing);
        }
    }
}
