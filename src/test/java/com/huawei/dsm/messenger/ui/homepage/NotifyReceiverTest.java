/*
 * Posts two notices through NotifyReceiver.onReceive, a friend request and then a follower notice,
 * and reads the notifyType extra saved in each notification's content intent. The test passes only
 * if the first notification still carries its own value after the second one is posted.
 */
package com.huawei.dsm.messenger.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SendFriendRequestEvent;

/** Status-bar notices: each one opens its own place, also after another notice is shown. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    /**
     * Follows the notification with this id through Robolectric shadows to the saved Intent of its
     * PendingIntent and returns the notifyType extra, or 0 if the extra is absent. It throws
     * NullPointerException if no notification has that id.
     */
    private static int notifyType(NotificationManager nm, int id) {
        return shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent().getIntExtra("notifyType", 0);
    }

    @Test
    public void aFriendRequestNoticeStillOpensRequestsAfterAFollowerNotice() {
        Application app = RuntimeEnvironment.getApplication();
        NotifyReceiver receiver = new NotifyReceiver();
        receiver.onReceive(app, new Intent("com.huawei.android.dsm.notifiy.friendreq")
                .putExtra("friendreqInfo", new SendFriendRequestEvent()));
        receiver.onReceive(app, new Intent("com.huawei.android.dsm.notifiy.myProfile")
                .putExtra(Intent.EXTRA_INTENT, "follower"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 2 must still read 2 after the follower notice was posted under id 3 with the value 4.
        assertEquals(2, notifyType(nm, 2));
        assertEquals(4, notifyType(nm, 3));
    }
}
