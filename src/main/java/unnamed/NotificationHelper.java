package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

/**
 * Shows at most one notification at a time for this context.
 */
public class NotificationHelper {
    
    Context context;
    NotificationManager manager;
    /**
     * Every notification uses this fixed id. A new one replaces the previous one, and cancel()
     * removes whichever is showing.
     */
    int notificationId = 19172439;

    public NotificationHelper(Context context) {
        this.manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public void cancel() {
        manager.cancel(notificationId);
    }

    public void showNotification(int icon, String tickerText, String contentTitle, String contentText) {
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        Context context = this.context;
        Intent notificationIntent = new Intent(context, PublishBlogActivity.class);
        // REORDER_TO_FRONT brings an existing PublishBlogActivity forward instead of stacking a
        // new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        manager.notify(notificationId, notification);
    }
    
}
