/*
 * Robolectric tests of MessageEditActivity over the Message tab's rows. sms inserts already-read
 * inbox rows into the device SMS store. MessageManager gets its adapter through createView on a
 * throwaway layout, and MessageUtil.loadAllMessages fills it asynchronously. waitFor idles the
 * main looper until the count of SMS rows reaches a target. The edit screen builds its list from
 * that same tab adapter. The first test selects every row and deletes it from the store, the edit
 * list and the tab; the second checks that a friend-request notice on top is left out of the edit
 * list.
 */
package com.huawei.dsm.messenger.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.device.DeviceStandIn;
import unnamed.AppConfig;
import unnamed.BaseMsgData;
import unnamed.FriendInviteManager;
import unnamed.MessageTabAdapter;
import unnamed.MessageManager;
import unnamed.MessageUtil;
import unnamed.SendFriendRequestEvent;

/** Selecting every conversation of the Message tab and deleting them together. */
@RunWith(RobolectricTestRunner.class)
public class MessageEditActivityTest {

    private static final Uri SMS = Uri.parse("content://sms");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The current user is set before any view is built, since the invite test below ties its
        // request to this id.
        AppConfig.currentUser = "30002";
    }

    private void sms(String from, String body) {
        ContentValues values = new ContentValues();
        values.put("address", from);
        values.put("body", body);
        // Rows are stored as read so the tests do not depend on an unread state.
        values.put("read", 1);
        resolver.insert(Uri.parse("content://sms/inbox"), values);
    }

    private int stored() {
        Cursor c = resolver.query(SMS, new String[] { "_id" }, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The SMS conversations among the tab's rows (other tests may leave other kinds of rows). */
    private static int smsRows(MessageTabAdapter tab) {
        int n = 0;
        for (int i = 0; i < tab.getCount(); i++) {
            // Category 1 marks an SMS conversation; rows of other categories, such as the category
            // 8 notice below, are not counted.
            if (((BaseMsgData) tab.getItem(i)).getCategory() == 1) {
                n++;
            }
        }
        return n;
    }

    private static void waitFor(MessageTabAdapter tab, int count) throws InterruptedException {
        // Up to 100 passes of 30 ms, about 3 seconds, idling the looper each time so posted
        // adapter updates apply; on timeout it simply returns and the assertion after it reports
        // the count.
        for (int i = 0; i < 100 && smsRows(tab) != count; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void selectedConversationsAreDeleted() throws InterruptedException {
        sms("+8613900000004", "one");
        sms("+8613900000005", "two");
        // createView is called so that MessageManager's adapter exists before messages are loaded
        // into it.
        MessageManager.getInstance().createView(new FrameLayout(RuntimeEnvironment.getApplication()));
        MessageTabAdapter tab = MessageManager.getInstance().adapter;
        MessageUtil.loadAllMessages(tab);
        waitFor(tab, 2);
        assertEquals(2, smsRows(tab));

        MessageEditActivity activity = Robolectric.setupActivity(MessageEditActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.message_edit_list);
        // The edit list starts with as many rows as the tab.
        assertEquals(tab.getCount(), list.getAdapter().getCount());
        // The check control selects every row before delete is pressed.
        activity.findViewById(R.id.message_edit_check).performClick();
        activity.findViewById(R.id.message_edit_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Deletion runs in the background, so the test polls until both the SMS store and the edit
        // list are empty.
        for (int i = 0; i < 100 && (stored() > 0 || list.getAdapter().getCount() > 0); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, stored());
        assertEquals(0, list.getAdapter().getCount());
        // The tab's adapter is refreshed later than the edit list, so it is waited on separately.
        waitFor(tab, 0);
        assertEquals(0, smsRows(tab));
    }

    @Test
    public void aFriendRequestNoticeOnTopIsNoRowToEdit() throws InterruptedException {
        // userId is made equal to currentUser so the request below counts as this user's own.
        AppConfig.userId = AppConfig.currentUser;
        SendFriendRequestEvent request = new SendFriendRequestEvent();
        request.senderId = AppConfig.currentUser;
        request.fromUser = "30009";
        request.name = "Bob";
        // addInvite returns the id used to remove the same invite at the end.
        long invite = FriendInviteManager.getInstance().addInvite(request);
        sms("+8613900000006", "three");
        MessageManager.getInstance().createView(new FrameLayout(RuntimeEnvironment.getApplication()));
        MessageTabAdapter tab = MessageManager.getInstance().adapter;
        MessageUtil.loadAllMessages(tab);
        waitFor(tab, 1);
        // The notice is the tab's first row, category 8.
        assertEquals(8, ((BaseMsgData) tab.getItem(0)).getCategory());

        MessageEditActivity activity = Robolectric.setupActivity(MessageEditActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.message_edit_list);
        // The edit list is one row shorter than the tab because the notice is not offered for
        // editing.
        assertEquals(tab.getCount() - 1, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is drawn once, so a row the edit list cannot render would throw here.
            list.getAdapter().getView(i, null, list);
        }
        // The request answered, the notice goes, as the system messages screen does it.
        FriendInviteManager.getInstance().removeInvite(invite);
        // The tab is sent an update with an empty list, and the idle lets that update run.
        tab.sendUpdate(100, new ArrayList(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
