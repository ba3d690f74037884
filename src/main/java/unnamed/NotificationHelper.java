/*
 * Posts and cancels a single status-bar notification for the publish screen. Every call uses the
 * same fixed id, so a new notification replaces the previous one and cancel removes whichever one
 * is showing. Tapping it brings an existing publish activity to the front instead of stacking a
 * new one.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class NotificationHelper {
    
    Context context;
    NotificationManager manager;
    /**
     * showNotification and cancel share this id, so both must keep using the same value.
     */
    int notificationId = 19172439;

    static final String CHANNEL_ID = "publish";

    public NotificationHelper(Context context) {
        this.manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public void cancel() {
        manager.cancel(notificationId);
    }

    public void showNotification(int icon, String tickerText, String contentTitle, String contentText) {
        long when = System.currentTimeMillis();

        Context context = this.context;
        Intent notificationIntent = new Intent(context, PublishBlogActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Recent Android versions require an explicit mutability flag on a PendingIntent. Request
        // code 0 with the same intent makes repeated calls match the same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        // Notifications need a channel since Android 8.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, contentTitle,
                NotificationManager.IMPORTANCE_LOW));
        // Re-creating a channel with an existing id is allowed and only updates its name, here set
        // from contentTitle.
        Notification notification = new Notification.Builder(context, CHANNEL_ID).setSmallIcon(icon)
                .setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(contentIntent).build();
        manager.notify(notificationId, notification);
    }
    
}
