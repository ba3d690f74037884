/*
 * Runs the app end to end from an account stored beforehand. AppLauncher writes the account and
 * follows the launcher chain; each test then checks one path through the running app: the first
 * screen, SMS out and in, IM notification, hourly location upload, a voice note over XMPP, and the
 * SMS pop-up's Reply. StandIn's local HTTP and XMPP servers answer the app's calls. Each test
 * stores its own phone number.
 */
package com.huawei.dsm.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;
import com.huawei.dsm.messenger.ui.login.LoginActivityTest;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;
import com.huawei.dsm.messenger.ui.market.MarketActivity;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.message.MessageDialogActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.StandIn;
import standin.device.DeviceStandIn;
import unnamed.AppConstants;
import unnamed.AppExitHelper;
import unnamed.BaseMsgData;
import unnamed.ChatSettings;
import unnamed.LoginLogicTest;
import unnamed.OfflineFileEvent;
import unnamed.AppHelper;
import unnamed.MessageChannel;
import unnamed.MessageItem;
import unnamed.ThirdPartyImManager;

/** The start as the program runs it: the launcher activity, then the screen that the stored account leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * Robolectric creates a new application for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The HTTP server and device set-up come first, and the login singletons are cleared, so
        // each launch starts only from the account the test stores.
        StandIn.start();
        DeviceStandIn.setUp(app);
        LoginLogicTest.resetLoginSingletons();
    }

    @Test
    public void aStoredCompleteAccountOpensTheHomeScreen() throws Exception {
        // true stores hasComplete, so the chain ends on the home screen; the next test stores
        // false and stops at set-up.
        AppLauncher.storeAccount(app, "13800000071", "secret71", true);
        Activity screen = AppLauncher.launch(app);
        assertEquals(MarketActivity.class, screen.getClass());
    }

    @Test
    public void aStoredAccountWithUnfinishedSetUpOpensTheSetUpScreen() throws Exception {
        AppLauncher.storeAccount(app, "13800000072", "secret72", false);
        Activity screen = AppLauncher.launch(app);
        assertEquals(SettingInfoActivity.class, screen.getClass());
    }

    @Test
    public void aTextToANumberTypedInANewMessageGoesOutAsAnSms() throws Exception {
        AppLauncher.storeAccount(app, "13800000073", "secret73", true);
        AppLauncher.launch(app);
        // The new_message action opens the picker for a typed number; clicking show_edit records
        // the chat screen's intent, which is then built by hand.
        Intent intent = new Intent(app, SelectContactsActivity.class).setAction("new_message");
        SelectContactsActivity select = Robolectric.buildActivity(SelectContactsActivity.class, intent).setup().get();
        ((TextView) select.findViewById(R.id.show_edit_box)).setText("+8613900000073");
        select.findViewById(R.id.show_edit).performClick();
        Intent open = shadowOf(select).getNextStartedActivity();
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.im_input)).setText("sent from the chat");
        chat.findViewById(R.id.im_send).performClick();
        // The send finishes asynchronously, so waitFor polls until the SmsManager shadow has
        // recorded a text.
        LoginActivityTest.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        assertEquals("sent from the chat", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void anSmsStoredWhileTheMessagesTabIsOpenShowsThere() throws Exception {
        AppLauncher.storeAccount(app, "13800000078", "secret78", true);
        Activity home = AppLauncher.launch(app);
        // Index 1 of the static tab buttons opens the messages tab; the list is looked up after
        // the click.
        AppExitHelper.tabButtons[1].performClick();
        ListView list = home.findViewById(R.id.msg_list);
        ContentValues sms = new ContentValues();
        sms.put("address", "13900000078");
        sms.put("body", "the parcel is at the door");
        sms.put("date", System.currentTimeMillis());
        sms.put("type", 1);
        // The row goes in after the tab is open, so the test passes only if the list picks up new
        // inbox rows. Type 1 is the inbox message type.
        app.getContentResolver().insert(android.net.Uri.parse("content://sms/inbox"), sms);
        // Passes once any item's body matches; every adapter item must be a BaseMsgData or the
        // cast throws.
        LoginActivityTest.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if ("the parcel is at the door".equals(((BaseMsgData) list.getAdapter().getItem(i)).getBody())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void anImArrivingWhileTheHomeScreenIsInTheBackgroundIsNotified() throws Exception {
        // Only the tests that chat start the XMPP server.
        StandIn.startXmpp();
        String me = AppLauncher.storeAccount(app, "13800000074", "secret74", true);
        Activity home = AppLauncher.launch(app);
        // Waits for the app's own IM login before the peer sends anything.
        LoginActivityTest.waitFor(() -> ThirdPartyImManager.getInstance().isLoggedIn());
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // User-leaving then pause puts the home screen in the background, as pressing Home does.
        instrumentation.callActivityOnUserLeaving(home);
        instrumentation.callActivityOnPause(home);
        XMPPConnection connection = peer("13800000075");
        // Sent to the user id that storeAccount returned, at the IM domain.
        Message im = new Message(me + "@" + AppConstants.IM_DOMAIN, Message.Type.chat);
        im.setBody("are you there?");
        connection.sendPacket(im);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Passes once notification id 1 has been posted.
        LoginActivityTest.waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        connection.disconnect();
    }

    @Test
    public void theHourlyLocationOfTheAccountsPlusEightySixNumberIsStored() throws Exception {
        String me = AppLauncher.storeAccount(app, "13800000076", "secret76", true);
        AppLauncher.launch(app);
        // The fix uses the same coordinates that nearby() searches around.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Fires the first scheduled alarm's PendingIntent at once instead of waiting the hour; the
        // launch must already have set that alarm.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        // Done when the server's nearby list contains this account's uuid.
        LoginActivityTest.waitFor(() -> nearby().contains("\"uuid\":\"" + me + "\""));
    }

    @Test
    public void aVoiceNoteHeldInAChatReachesThePeerAndPlays() throws Exception {
        StandIn.startXmpp();
        AppLauncher.storeAccount(app, "13800000077", "secret77", true);
        AppLauncher.launch(app);
        LoginActivityTest.waitFor(() -> ThirdPartyImManager.getInstance().isLoggedIn());
        XMPPConnection peer = peer("13800000078");
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatSettings.getInstance().setSendOff(true);
        // The contact id is the user part of the peer's full address, taken by
        // StringUtils.parseName.
        Intent intent = new Intent(app, ChatMessageActivity.class)
                .putExtra("chatContactInfo", new ChatContactInfo("Peer", StringUtils.parseName(peer.getUser()), 3));
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        // hold the speak button for two seconds, then lift the finger away from the overlay
        chat.findViewById(R.id.im_recoder_btn).performLongClick();
        // The real sleep lets the recording thread capture two seconds; idleFor then moves the
        // main looper's clock on by the same span, so its timers fire.
        Thread.sleep(2000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The lift is sent to the activity as a whole, not the button, at x 470, y 5.
        chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 470f, 5f, 0));
        // One-element array, so the lambda can keep what it finds between polls.
        OfflineFileEvent[] link = new OfflineFileEvent[1];
        LoginActivityTest.waitFor(() -> {
            Message got = (Message) inbox.pollResult();
            // Keeps the first offlinefile extension found; a message without one yields null and
            // polling goes on.
            link[0] = got == null || link[0] != null ? link[0] : (OfflineFileEvent) got.getExtension("offlinefile", "jabber:offlinefile:event");
            return link[0] != null;
        });
        peer.disconnect();
        ListView list = ChatMessageActivity.getChatList(chat);
        ChatMessage note = (ChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        // The bytes served at the link must equal the file that the chat's last item records.
        try (InputStream in = new URL(link[0].getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(note.getFilePath()).toPath()), in.readAllBytes());
        }
        // tapped, the note plays through the chat's bound audio service: the tone the microphone heard
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Collects every PCM buffer the app writes to an AudioTrack; the lock guards against
        // writes that may come from another thread while the test reads.
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, pcm, format) -> {
            synchronized (played) {
                played.write(pcm, 0, pcm.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            // A fresh row view for the last item is built, so its play icon can be clicked.
            View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            row.findViewById(R.id.attach_iconright).performClick();
            // 16000 bytes are 8000 16-bit samples, exactly the span the loop below reads.
            LoginActivityTest.waitFor(() -> played.size() >= 16000);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
        byte[] pcm;
        synchronized (played) {
            pcm = played.toByteArray();
        }
        double energy = 0;
        int crossings = 0;
        // Walks samples two bytes at a time from byte 2, comparing each with the one before, so
        // 7999 samples add to energy.
        for (int i = 2; i + 1 < 16000; i += 2) {
            // Little-endian: the low byte is masked to 0-255, while the high byte keeps its sign
            // through the shift, which gives a signed sample.
            short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            short before = (short) ((pcm[i - 2] & 0xff) | (pcm[i - 1] << 8));
            energy += s * (double) s;
            crossings += (s >= 0) != (before >= 0) ? 1 : 0;
        }
        // a second of a 440 Hz tone of amplitude 8000: about 880 sign changes and an RMS near 8000 / sqrt(2)
        assertEquals(880, crossings, 60);
        // 8000 / sqrt(2) is about 5657. The tolerance of 1200 accepts an RMS from 4457 to 6857, so
        // silence or clipping fails.
        assertEquals(5657, Math.sqrt(energy / 8000), 1200);
    }

    /** A user of the app, logged in to the chat server from another client. */
    private static XMPPConnection peer(String phone) throws Exception {
        // The control answer is JSON. The regexes below take userID and serviceToken from it; if a
        // field is missing, replaceAll returns the whole answer and the login fails.
        String peer = StandIn.control("account?account=0086" + phone + "&password=secret&nickName=Peer");
        // Connects to the local XMPP port 15222 under the app's IM domain.
        XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 15222, AppConstants.IM_DOMAIN));
        connection.connect();
        // The password is the Base64 of a query-style string that starts with the service token;
        // the resource is peer.
        String credential = "serviceToken=" + peer.replaceAll(".*\"serviceToken\":\"([^\"]+)\".*", "$1")
                + "&DeviceType=0&DeviceID=0&appID=YOUR_APP_ID";
        connection.login(peer.replaceAll(".*\"userID\":\"([^\"]+)\".*", "$1"),
                Base64.getEncoder().encodeToString(credential.getBytes(StandardCharsets.UTF_8)), "peer");
        return connection;
    }

    @Test
    public void replyOnTheSmsPopUpOfAnAddressBookContactOpensTheContact() throws Exception {
        ContentResolver contacts = app.getContentResolver();
        // An address-book contact: first a raw contact, then a phone data row linked to it through
        // RAW_CONTACT_ID.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.STARRED, 0);
        long raw = android.content.ContentUris.parseId(contacts.insert(ContactsContract.RawContacts.CONTENT_URI, values));
        values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "13900000077");
        contacts.insert(ContactsContract.Data.CONTENT_URI, values);
        AppLauncher.storeAccount(app, "13800000077", "secret77", true);
        AppLauncher.launch(app);
        // Waits until the session cache holds the number as a friend, before the pop-up opens.
        LoginActivityTest.waitFor(() -> AppHelper.getSessionCache().getFriendDataSource().getFriend("13900000077") != null);

        // the pop-up of an SMS from that number, and its Reply
        MessageItem sms = new MessageItem();
        // An SMS item, handed to the pop-up as its message extra; the fields are set as the pop-up
        // reads them.
        sms.channel = MessageChannel.SMS;
        sms.content = "13900000077";
        sms.subject = "13900000077";
        sms.senderName = "free tonight?";
        Robolectric.buildActivity(MessageDialogActivity.class, new Intent(app, MessageDialogActivity.class).putExtra("message", sms)).setup();
        // Drains every activity recorded so far, so the next one read is the one Reply opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_reply).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // A localId above 0 shows that a stored contact's id was passed.
        assertTrue(opened.getLongExtra("localId", 0) > 0);
    }

    /** The people the server knows to be near the fix, as its nearby search lists them. */
    private static String nearby() {
        // The search uses the same coordinates as the fix.
        try (InputStream in = new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                + "/DSMMessage/GetTopDistance.action?uid=1&latitude=31.2304&longitude=121.4737").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // IOException is checked, so it is rethrown unchecked, which lets nearby() be called
            // inside a waitFor lambda.
            throw new AssertionError(e);
        }
    }
}
