/*
 * Robolectric tests of MessageDialogActivity, which receives a MessageItem in the "message" intent
 * extra. sms inserts an unread row into the device SMS inbox and builds the matching item. unread
 * counts rows with read = 0, shown returns the latest dialog, and pressOk taps its positive button
 * and idles the main looper. The tests check the body shown, the read flag written after ok, and a
 * second message queued by newIntent.
 */
package com.huawei.dsm.messenger.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.device.DeviceStandIn;
import unnamed.MessageChannel;
import unnamed.MessageItem;

/**
 * The pop-up for messages that arrive while the app is in the background: it shows them one at a
 * time, and "ok" marks an SMS read in the SMS store.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogActivityTest {

    /**
     * The root SMS URI covers every box; unread queries it so that rows in any box are counted.
     */
    private static final Uri SMS = Uri.parse("content://sms");
    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * The row is stored unread so the test can watch ok flip it.
     */
    private MessageItem sms(String number, String body) {
        ContentValues values = new ContentValues();
        values.put("address", number);
        values.put("body", body);
        values.put("read", 0);
        resolver.insert(INBOX, values);
        MessageItem item = new MessageItem();
        item.channel = MessageChannel.SMS;
        item.content = number;
        item.subject = number;
        // senderName carries the body text, and that is what the dialog shows as its body, as the
        // first test asserts.
        item.senderName = body;
        item.timestamp = System.currentTimeMillis();
        return item;
    }

    private static Intent intentFor(MessageItem item) {
        return new Intent(RuntimeEnvironment.getApplication(), MessageDialogActivity.class)
                .putExtra("message", item);
    }

    private int unread() {
        Cursor c = resolver.query(SMS, new String[] { "_id" }, "read = 0", null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static AlertDialog shown() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void pressOk() throws InterruptedException {
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsIsShownAndMarkedReadOnOk() throws InterruptedException {
        MessageItem item = sms("+8613900000002", "See you at eight");
        ActivityController<MessageDialogActivity> controller =
                Robolectric.buildActivity(MessageDialogActivity.class, intentFor(item)).setup();

        assertTrue(shown().isShowing());
        assertEquals("See you at eight",
                ((TextView) shown().findViewById(R.id.message_dialog_body)).getText().toString());
        assertEquals(1, unread());

        pressOk();
        // The SMS store is written on a thread of its own.
        for (int i = 0; i < 50 && unread() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, unread());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void laterMessagesWaitTheirTurn() throws InterruptedException {
        MessageItem first = sms("+8613900000002", "first");
        MessageItem second = sms("+8613900000003", "second");
        ActivityController<MessageDialogActivity> controller =
                Robolectric.buildActivity(MessageDialogActivity.class, intentFor(first)).setup();
        // The second message arrives while the first is still showing.
        controller.newIntent(intentFor(second));

        assertEquals("first",
                ((TextView) shown().findViewById(R.id.message_dialog_body)).getText().toString());
        // Ok on the first moves the dialog on to the second message rather than closing the
        // screen.
        pressOk();
        assertEquals("second",
                ((TextView) shown().findViewById(R.id.message_dialog_body)).getText().toString());
        // The activity stays open because a queued message is now showing.
        assertTrue(!controller.get().isFinishing());
    }
}
