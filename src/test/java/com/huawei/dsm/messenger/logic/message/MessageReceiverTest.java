/*
 * Delivers an incoming SMS the way the phone does. A PDU is hand-built and sent as an ordered
 * SMS_RECEIVED broadcast, with a lower-priority receiver registered to see whether the broadcast
 * got past the app's receiver. The tests then check three things: whether SmsInterceptStore kept
 * the message, whether a MessageDialogActivity was started, and, in the last test, whether a
 * resumed app screen holds the dialog back until it is paused and stopped. setUp fixes the current
 * user and the desktop-reminder setting on shared static objects before each test.
 */
package com.huawei.dsm.messenger.logic.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.huawei.dsm.messenger.ui.message.MessageDialogActivity;
import com.huawei.dsm.messenger.ui.settings.RemindWayActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.device.DeviceStandIn;

import unnamed.AppConfig;
import unnamed.BaseMsgData;
import unnamed.BlacklistEntry;
import unnamed.BlacklistManager;
import unnamed.ChatSettings;
import unnamed.MessageItem;
import unnamed.SmsInterceptStore;

/**
 * The incoming-SMS receiver (android.provider.Telephony.SMS_RECEIVED): an SMS from a blacklisted
 * number goes no further and is kept among the intercepted ones; another one pops up the message
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.currentUser = "10001";
        ChatSettings.getInstance().setRemindDesktop(true);
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] deliverPdu(String from, String text) {
        // Bytes are written in SMS-DELIVER field order: first byte, sender address, protocol,
        // coding scheme, timestamp, then length and body.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        String digits = from.replace("+", "");
        // The address length counts digits, not bytes: "+8613900000009" gives 13.
        pdu.write(digits.length());
        // 0x91 marks an international number, chosen when the sender starts with "+".
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        // Digits are packed two per byte, so an odd count gets a trailing F; 13 digits become 14
        // characters.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair is stored nibble-swapped: "86" becomes 0x68, and the final "9F" becomes
            // 0xF9.
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        byte[] time = { 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00 };
        pdu.write(time, 0, time.length);
        // UCS-2 is written as UTF-16BE, and the length byte counts bytes: "buy now" is 7
        // characters, so 14.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /**
     * Sends the SMS as the phone does (ordered, to the receivers by priority) and tells whether
     * it went past the app's receiver to a later one.
     */
    private boolean receive(String from, String text) {
        // A one-element array lets the anonymous receiver set a flag that this method can read
        // afterwards.
        final boolean[] passedOn = new boolean[1];
        IntentFilter later = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority -1 ranks below receivers at the default 0, so in an ordered broadcast this one
        // runs only if no earlier receiver aborts the broadcast.
        later.setPriority(-1);
        BroadcastReceiver inbox = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passedOn[0] = true;
            }
        };
        app.registerReceiver(inbox, later);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The platform carries the PDUs as an Object[] of byte arrays under "pdus", so the app's
        // receiver parses the bytes built above.
        intent.putExtra("pdus", new Object[] { deliverPdu(from, text) });
        app.sendOrderedBroadcast(intent, null);
        // Ordered delivery happens on the main looper, so passedOn is read only after it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering means the next call's receiver is the only late listener.
        app.unregisterReceiver(inbox);
        return passedOn[0];
    }

    @Test
    public void smsFromBlacklistedNumberIsIntercepted() {
        BlacklistEntry entry = new BlacklistEntry();
        entry.setOldNumber("+8613900000009");
        List<BlacklistEntry> entries = new ArrayList<BlacklistEntry>();
        entries.add(entry);
        // The number is saved in the same "+86…" form that the message is later sent from.
        BlacklistManager.saveBlacklist(entries, app);

        // false means the broadcast stopped at the app's receiver.
        assertFalse(receive("+8613900000009", "buy now"));

        List kept = SmsInterceptStore.getMessages(app);
        assertEquals(1, kept.size());
        assertEquals("buy now", ((BaseMsgData) kept.get(0)).getBody());
        // A blocked message must not start the dialog.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherSmsPopsUpTheMessageDialog() {
        assertTrue(receive("+8613900000002", "See you at eight"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDialogActivity.class.getName(), started.getComponent().getClassName());
        MessageItem item = (MessageItem) started.getSerializableExtra("message");
        assertEquals("See you at eight", item.senderName);
        assertEquals("+8613900000002", item.content);
        assertTrue(SmsInterceptStore.getMessages(app).isEmpty());
    }

    @Test
    public void afterHomeAnSmsPopsUpTheDialogThatItDoesNotWhileTheAppIsInFront() {
        // DeviceStandIn.setUp is called before the activity is built.
        DeviceStandIn.setUp(app);
        // setup() takes RemindWayActivity through create, start and resume, so an app screen is in
        // front when the first SMS arrives.
        ActivityController<RemindWayActivity> screen = Robolectric.buildActivity(RemindWayActivity.class).setup();
        receive("+8613900000004", "while you look");
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Pausing and stopping the screen mimics pressing Home; the same number then does get the
        // dialog.
        screen.pause().stop();
        receive("+8613900000004", "after Home");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("after Home", ((MessageItem) started.getSerializableExtra("message")).senderName);
    }
}
