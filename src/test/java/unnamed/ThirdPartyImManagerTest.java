package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.page.fingerpaint.Page;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.ui.friend.ThirdpartyFriendsDetailsActivity;
import com.huawei.dsm.messenger.logic.im.bean.ChatUser;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;
import com.huawei.dsm.messenger.ui.im.MultiUserChatManagerActivity;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdPartyImLoginActivity;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdpartyIMManagerActivity;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdpartySelectActivity;
import com.huawei.dsm.messenger.ui.login.LoginActivityTest;
import com.huawei.dsm.messenger.ui.widget.MessageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongFunction;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.MessageEventManager;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;
import standin.device.DeviceStandIn;

/**
 * Chat through the XMPP stand-in (stubs/xmpp, prosody on 127.0.0.1:15222): the app's client logs in with its
 * SERVICETOKEN and exchanges 1:1 messages, offline files and room messages with a second account.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyImManagerTest {
    /**
     * User ids of the app's own account and of the second account. Both log in to the XMPP server
     * as nodes of AppConstants.IM_DOMAIN, with service tokens from token().
     */
    private static final String ME = "50000000000000001";
    private static final String PEER = "50000000000000002";
    /**
     * Domain of the gateway component. Legacy registrations and presences are addressed to it, and
     * the contacts it brings have JIDs under it.
     */
    private static final String GATEWAY = "msn." + AppConstants.IM_DOMAIN;

    /**
     * Second account's connection, set only by tests that need one. JUnit builds a new instance
     * per test, so it starts null each time, and tearDown disconnects it if it was set.
     */
    private XMPPConnection peer;

    /**
     * Runs the start script once for the whole class, with its output inherited. Every test of the
     * class fails unless the script exits with 0.
     */
    @BeforeClass
    public static void startXmppStandIn() throws Exception {
        Process p = new ProcessBuilder("bash", new File("stubs/xmpp/start.sh").getAbsolutePath()).inheritIO().start();
        assertEquals("stubs/xmpp/start.sh", 0, p.waitFor());
    }

    /** the token the HTTP stand-in issues: id "." hex HMAC-SHA256 of the id */
    private static String token(String userId) throws Exception {
        // Each of the 32 MAC bytes becomes two lowercase hex digits through %02x, so the part
        // after the dot is always 64 characters long. wrongServiceTokenIsRefused passes id plus
        // .00 instead and expects a refusal.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("standin-token-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sb = new StringBuilder(userId).append('.');
        for (byte b : mac.doFinal(userId.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Reproduces the state the login screen leaves behind, then calls run() on
     * ConnectChatServerTask directly, so the connection attempt finishes on the test thread before
     * this returns. The result is the same singleton whatever happens, so callers check
     * isLoggedIn() rather than expecting an exception.
     */
    private ThirdPartyImManager login(String user, String serviceToken) {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager.init(context);
        // Has to follow ConfigManager.init, since it reads the tpf entry of the config that init
        // loads.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        // what the login screen leaves behind
        AppConfig.setUserId(user);
        AppConfig.setCountryCode("+86");
        LoginInfo.serviceToken = serviceToken;
        ThirdPartyImManager manager = (ThirdPartyImManager) ThirdPartyImManager.getInstance();
        new ConnectChatServerTask(manager).run();
        return manager;
    }

    private XMPPConnection connectPeer() throws Exception {
        return connectPeer(PEER);
    }

    /**
     * Logs a Smack client in as user with resource peer. The password is the Base64 of a
     * query-string credential that embeds token(user), so the login succeeds only with a token in
     * the expected form. The one-argument overload uses PEER, and the group tests pass a third id
     * for a second peer.
     */
    private static XMPPConnection connectPeer(String user) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 15222, AppConstants.IM_DOMAIN);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        String credential = "serviceToken=" + token(user) + "&DeviceType=0&DeviceID=0&appID=YOUR_APP_ID";
        connection.login(user, Base64.getEncoder().encodeToString(credential.getBytes(StandardCharsets.UTF_8)), "peer");
        return connection;
    }

    /** the group thread as the contact picker opens it for these contacts */
    private static GroupChatMessageActivity openGroup(List<ChatContactInfo> contacts) {
        // A ChatUser carrying only the contact list is put under the chatContactInfo extra.
        // setup() takes the thread through create, start and resume before it is returned.
        ChatUser group = new ChatUser();
        group.setContactInfoList(contacts);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatMessageActivity.class);
        intent.putExtra("chatContactInfo", group);
        return Robolectric.buildActivity(GroupChatMessageActivity.class, intent).setup().get();
    }

    /** taps a button of the group thread's attachment strip, which "+" shows */
    private static void tapStrip(GroupChatMessageActivity thread, int button) {
        // The accessories toggle is clicked first so that the strip is shown before one of its
        // buttons is clicked.
        thread.findViewById(R.id.im_accessories_layout).performClick();
        thread.findViewById(button).performClick();
    }

    /** what another user's client does to log a legacy account in through the gateway */
    private void peerLegacyLogin(String name) throws Exception {
        // Sends an IQ set registration with username name and the fixed password pw2 to GATEWAY,
        // and requires a RESULT reply within 5 s. A missing reply is null, and getType() on it
        // throws, failing the test. The available presence that follows logs the registered legacy
        // account in.
        Registration registration = new Registration();
        registration.setType(IQ.Type.SET);
        registration.setTo(GATEWAY);
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("username", name);
        fields.put("password", "pw2");
        registration.setAttributes(fields);
        // The collector is made before the packet is sent, so the reply cannot arrive before
        // anything listens for it.
        PacketCollector reply = peer.createPacketCollector(new PacketIDFilter(registration.getPacketID()));
        peer.sendPacket(registration);
        assertEquals(IQ.Type.RESULT, ((IQ) reply.nextResult(5000)).getType());
        Presence login = new Presence(Presence.Type.available);
        login.setTo(GATEWAY);
        peer.sendPacket(login);
    }

    /** the app's own legacy account, as the login form builds it */
    private static ThirdpartyIMAccount legacyAccount(String name) {
        // The account belongs to ME and uses password pw1, unlike the peer's pw2. With auto login
        // set to 1, it is what manager.login and the account DAO receive in the tests below.
        ThirdpartyIMAccount account = new ThirdpartyIMAccount();
        account.setLoginUser(ME);
        account.setUserName(name);
        account.setPassword("pw1");
        account.setGatewayDomain(GATEWAY);
        account.setIsAutoLogin(1);
        return account;
    }

    /**
     * Polls getFriend every 100 ms, at most 100 times (about 10 s), then returns one more lookup.
     * That lookup is null if the roster never delivered that JID.
     */
    private static ThirdPartyIMFriend awaitFriend(ThirdPartyImManager manager, String jid) throws Exception {
        for (int i = 0; i < 100 && manager.getFriend(jid) == null; i++) {
            Thread.sleep(100);
        }
        return manager.getFriend(jid);
    }

    /** the peer's next message with that body */
    private static Message awaitBody(PacketCollector inbox, String body) {
        // Skips the peer's other messages, such as earlier texts or events, until one has exactly
        // this body. The wait for each packet is the time left to the 10 s deadline, kept at no
        // less than 1 ms, so a passed deadline still gives a short positive timeout.
        Message got;
        long end = System.currentTimeMillis() + 10000;
        do {
            got = (Message) inbox.nextResult(Math.max(1, end - System.currentTimeMillis()));
            // A timeout yields null, which fails here with a message naming the body.
            assertNotNull(body + " reached the peer", got);
        } while (!body.equals(got.getBody()));
        return got;
    }

    /** The next offline-file link that reaches the peer within 15 s. */
    private static OfflineFileEvent awaitLink(PacketCollector inbox, String what) {
        // Returns the first message that carries the offlinefile extension in namespace
        // jabber:offlinefile:event, skipping plain messages in between. The 15 s deadline is
        // shared by all waits, and a timeout fails with what as the message.
        OfflineFileEvent link = null;
        for (long end = System.currentTimeMillis() + 15000; link == null; ) {
            Message got = (Message) inbox.nextResult(Math.max(1, end - System.currentTimeMillis()));
            assertNotNull(what, got);
            link = (OfflineFileEvent) got.getExtension("offlinefile", "jabber:offlinefile:event");
        }
        return link;
    }

    /**
     * userType goes straight into ChatContactInfo. These tests use 3 for an app user, 4 for a
     * phone contact and 5 for a typed number.
     */
    private static ChatMessageActivity openChat(String name, String jid, int userType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class);
        intent.putExtra("chatContactInfo", new ChatContactInfo(name, jid, userType));
        return Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
    }

    /** the peer's client sends the user a chat message */
    private void peerSays(String body) {
        // Addressed to ME's JID without a resource, with type chat, the way the peer's client
        // would write to the user.
        Message message = new Message(ME + "@" + AppConstants.IM_DOMAIN, Message.Type.chat);
        message.setBody(body);
        peer.sendPacket(message);
    }

    /** a chat list, fuller than the screen, that holds that many rows and shows the newest at its bottom */
    private static void showsNewestOf(ListView list, int rows) {
        // Waits until the adapter holds exactly rows entries, the last of them is visible and the
        // first visible position is past 0, which shows that the list overflows and is scrolled to
        // its end. On a timeout, the error is replaced by one that reports the count, the visible
        // range and the list height, so a failure shows whether rows are missing or only the
        // scrolling is wrong.
        try {
            LoginActivityTest.waitFor(() -> list.getAdapter().getCount() == rows && list.getFirstVisiblePosition() > 0
                    && list.getLastVisiblePosition() == rows - 1);
        } catch (AssertionError e) {
            throw new AssertionError(list.getAdapter().getCount() + " rows, shown " + list.getFirstVisiblePosition() + " to "
                    + list.getLastVisiblePosition() + " of a list " + list.getHeight() + " px high");
        }
    }

    /** waits until the store holds that many messages with the friend (a peer or a room) */
    private static void awaitStored(String friend, int count) {
        LoginActivityTest.waitFor(() -> {
            // Requires the exact count, so a duplicate stored message makes this run out just as a
            // missing one does. A null list counts as not yet stored.
            List stored = ThirdPartyImManager.messageStore.getMessagesByFriend(friend, MessageUtil.getDsmId());
            return stored != null && stored.size() == count;
        });
    }

    /** the phone's location as it reaches the peer (next: the peer's next message within so many ms); the screen meanwhile binds its row, which looks the place up */
    private static void awaitLocation(LongFunction<Message> next) {
        // The main looper is idled before each wait so that work the screen has posted, such as
        // binding the location row, runs on the test thread. Messages with other bodies are
        // skipped, and the 15 s deadline covers all waits together.
        Message got;
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            got = next.apply(Math.max(1, end - System.currentTimeMillis()));
            assertNotNull("the location reached the peer", got);
        } while (!"loc:39.9042,116.4074".equals(got.getBody()));
    }

    /** what a tap on the room's row of the Messages tab (on the home screen) starts; the row is there once the room has a message */
    private static Intent openFromMessagesTab(String roomJid) {
        // Takes the room object that the room manager holds for the current account under roomJid,
        // and waits until a store query for that single room returns a row. An empty activity is
        // registered as the current one before openChat gets the first row, and the intent that
        // call starts is then read back from the application.
        Map<String, Object> rooms = Collections.singletonMap(roomJid, MUCRoomManager.getInstance().getRoomMap(AppConfig.currentAccount).get(roomJid));
        LoginActivityTest.waitFor(() -> !ThirdPartyImManager.messageStore.queryMessages(rooms).isEmpty());
        AppConfig.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        new MessageTabAdapter().openChat((BaseMsgData) ThirdPartyImManager.messageStore.queryMessages(rooms).get(0));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Disconnects the peer before releasing the singleton manager. The manager and its message
     * store are static, so messages stored by one test stay for later ones, which is why several
     * tests clear a friend's messages first.
     */
    @After
    public void tearDown() {
        if (peer != null) {
            peer.disconnect();
        }
        ThirdPartyAccountManager.getInstance(RuntimeEnvironment.getApplication(), ME).hasAccounts();
        ((ThirdPartyImManager) ThirdPartyImManager.getInstance()).releaseResources();
    }

    @Test
    public void chatMessageGoesToThePeerAndTheReplyIsStored() throws Exception {
        // isLoggedIn can be checked right away because login() ran the connect task on this
        // thread.
        ThirdPartyImManager manager = login(ME, token(ME));
        assertTrue("logged in with the service token", manager.isLoggedIn());
        peer = connectPeer();
        // Collects every message packet the peer receives from here on, so nothing sent after the
        // click below is missed.
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));

        // the phone that plays the message sound as the reply comes in
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        // the chat screen with an app user (user type 3): type a text and tap send
        ChatMessageActivity screen = openChat("Peer", PEER, 3);
        ((EditText) screen.findViewById(R.id.im_input)).setText("hello over xmpp");
        screen.findViewById(R.id.im_send).performClick();

        Message got = awaitBody(inbox, "hello over xmpp");
        // The From address carries a resource after the user's JID, hence startsWith rather than
        // equals.
        assertTrue(got.getFrom().startsWith(ME + "@" + AppConstants.IM_DOMAIN));

        // the peer's client confirms delivery (XEP-0022) and answers
        new MessageEventManager(peer).sendDeliveredNotification(got.getFrom(), got.getPacketID());
        // The notification names got's packet id and goes back to got's full sender address; the
        // reply after it is a separate chat message to ME.
        Message reply = new Message(ME + "@" + AppConstants.IM_DOMAIN, Message.Type.chat);
        reply.setBody("hello back");
        peer.sendPacket(reply);

        // Polls the store every 100 ms for up to about 10 s. A null list counts as empty, and the
        // flags accumulate with |=, so the two facts need not show up in the same pass.
        boolean delivered = false;
        boolean received = false;
        for (int i = 0; i < 100 && !(delivered && received); i++) {
            Thread.sleep(100);
            List stored = ThirdPartyImManager.messageStore.getMessagesByFriend(PEER, MessageUtil.getDsmId());
            for (Object o : stored == null ? new ArrayList() : stored) {
                ChatMessage m = (ChatMessage) o;
                delivered |= "hello over xmpp".equals(m.getMessage()) && "delivered".equals(m.getStatus());
                received |= "hello back".equals(m.getMessage()) && "receive".equals(m.getMessageType());
            }
        }
        assertTrue("the sent message is marked delivered", delivered);
        assertTrue("the reply is stored as received from the peer", received);

        // the chat list draws the sent text as a right bubble and the reply as a left one
        shadowOf(Looper.getMainLooper()).idle();
        // Read after idling the main looper, so the adapter has taken in the stored messages.
        ListView list = ChatMessageActivity.getChatList(screen);
        List<String> bubbles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated anew with getView and reduced to its MessageView direction and
            // its text, in adapter order. The list must therefore hold exactly these two rows,
            // with the sent one first.
            View row = list.getAdapter().getView(i, null, list);
            bubbles.add(((MessageView) row.findViewById(R.id.im_chat_item_root).findViewById(R.id.msg_content)).getMessageDirection()
                    + " " + ((TextView) row.findViewById(R.id.chat_msg)).getText());
        }
        assertEquals(Arrays.asList("RIGHT hello over xmpp", "LEFT hello back"), bubbles);
    }

    @Test
    public void eachMentionOfTheUserCountsOnceInTheMentionBadge() throws Exception {
        // Resets the HTTP server, then creates two accounts. Each control answer is JSON, and the
        // regexes keep just the quoted value of userID, and below of serviceToken.
        StandIn.start();
        StandIn.control("reset");
        String mia = StandIn.control("account?account=8613900000401&nickName=Mia");
        String uid = mia.replaceAll(".*\"userID\":\"([^\"]+)\".*", "$1");
        String ned = StandIn.control("account?account=8613900000402&nickName=Ned").replaceAll(".*\"userID\":\"([^\"]+)\".*", "$1");
        // the phone that plays the message sound as each notice comes in
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        // Mia logs in with the token the server issued, not one made by token().
        assertTrue(login(uid, mia.replaceAll(".*\"serviceToken\":\"([^\"]+)\".*", "$1")).isLoggedIn());

        String server = "http://127.0.0.1:" + StandIn.HTTP_PORT + "/DSMMessage/";
        // Mia follows Ned: his posts that don't name her are no mentions.
        new URL(server + "AddFollower.action?uid=" + ned + "&viewerID=" + uid).openStream().close();
        // Three posts by Ned, two of them naming @Mia. With Mia following Ned, the feed counter in
        // Mia's myProfile preferences must end at 2, not 3.
        for (String text : new String[] {"hi @Mia", "lunch", "again @Mia"}) {
            new URL(server + "publishHumor.action?uid=" + ned + "&newHumorStr=" + URLEncoder.encode(text, "UTF-8"))
                    .openStream().close();
        }
        android.content.SharedPreferences counts = RuntimeEnvironment.getApplication().getSharedPreferences(uid + "myProfile", 0);
        // Waits until the counter reaches 2, then 500 ms more, so that a third, wrong increment
        // would have time to show before the exact check.
        for (int i = 0; i < 100 && counts.getInt("feed", 0) < 2; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        assertEquals(2, counts.getInt("feed", 0));
    }

    @Test
    public void fileForAnOfflinePeerIsUploadedAndSentAsLink() throws Exception {
        StandIn.start();
        ThirdPartyImManager manager = login(ME, token(ME));
        peer = connectPeer();
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        // The file holds 18 bytes of text under an .amr name; the same text is compared byte for
        // byte after the download.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.amr");
        Files.write(file.toPath(), "a short voice note".getBytes(StandardCharsets.UTF_8));

        // what the chat screen's sendFile does; "send files offline" is on, as by default, whatever an earlier test set
        ChatSettings.getInstance().setSendOff(true);
        ChatMessage message = ImMessageUtils.createSendMessage(RuntimeEnvironment.getApplication(), file.getPath(),
                new ChatContactInfo("Peer", PEER, 3), "audio");
        // With sendOff true, the peer is expected to get an uploaded link rather than a stream
        // transfer, and it sees that as the offlinefile extension.
        manager.sendFileMessage(null, file.length(), message, PEER);

        OfflineFileEvent link = awaitLink(inbox, "offline file message reached the peer");
        assertEquals("note.amr", link.getName());
        // The link's URL is fetched directly, so the upload must really have stored these bytes;
        // after that, the message itself must be marked sended.
        try (InputStream in = new URL(link.getUrl()).openStream()) {
            assertEquals("a short voice note", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals("sended", message.getStatus());
    }

    @Test
    public void pictureFromTheAttachMenuGoesToThePeerAndShowsInTheChat() throws Exception {
        StandIn.start();
        login(ME, token(ME));
        peer = connectPeer();
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatMessageActivity screen = openChat("Peer", PEER, 3);

        // menu "insert accessories", then "picture": the gallery picker answers with a picture on the card;
        // "send files offline" is on, as by default
        ChatSettings.getInstance().setSendOff(true);
        // Item 1 of the accessories menu must carry the attach_pic label before it is clicked, so
        // a reordered menu fails here instead of sending something else.
        shadowOf(screen).clickMenuItem(R.id.message_single_chat_view_insert_accessories);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        assertEquals(screen.getString(R.string.attach_pic), ((TextView) items.getAdapter().getView(1, null, items)).getText().toString());
        shadowOf(menu).clickOnItem(1);
        // A real 40 by 30 PNG is written to external storage, and the picker's answer below
        // carries its file URI.
        File picture = new File(Environment.getExternalStorageDirectory(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult replays the intent the screen started for a result, with RESULT_OK and the
        // picture's URI as data.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        // Once the link reaches the peer, the newest row shows the attachment layout and hides the
        // text bubble root.
        OfflineFileEvent link = awaitLink(inbox, "the picture reached the peer");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ChatMessageActivity.getChatList(screen);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.im_attachment_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.im_chat_item_root).getVisibility());
    }

    @Test
    public void theAttachMenusLocationSendsWhereThePhoneIsAndShowsThePlace() throws Exception {
        StandIn.start();
        login(ME, token(ME));
        peer = connectPeer();
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        // a conversation longer than the screen: the chat opens on its newest row, and follows a new reply
        ThirdPartyImManager.messageStore.deleteMessagesByFriend(PEER, MessageUtil.getDsmId());
        // Twelve lines are enough for the list to overflow, which showsNewestOf checks through a
        // first visible position above 0.
        for (int i = 1; i <= 12; i++) {
            peerSays("line " + i);
        }
        awaitStored(PEER, 12);
        ChatMessageActivity screen = openChat("Peer", PEER, 3);
        ListView list = ChatMessageActivity.getChatList(screen);
        showsNewestOf(list, 12);
        // A reply that arrives while the chat is open must grow the list to 13 and keep the newest
        // row in view.
        peerSays("one more");
        showsNewestOf(list, 13);

        // menu "insert accessories", then "location": its row shows at the bottom, so its place is looked up and sent
        shadowOf(screen).clickMenuItem(R.id.message_single_chat_view_insert_accessories);
        // Item 2 of this menu is the location entry; its own row makes 14.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        showsNewestOf(list, 14);
        // Passes the collector's timed wait, so awaitLocation controls how long each wait lasts.
        awaitLocation(ms -> (Message) inbox.nextResult(ms));
        // The place name appears only after its lookup, so the last row is re-inflated until it
        // matches.
        LoginActivityTest.waitFor(() -> "Place 39.9042,116.4074".equals(((TextView) list.getAdapter()
                .getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.location_name)).getText().toString()));
    }

    @Test
    public void fileForAnOnlinePeerGoesByFileTransfer() throws Exception {
        ThirdPartyImManager manager = login(ME, token(ME));
        peer = connectPeer();
        final File received = new File(RuntimeEnvironment.getApplication().getCacheDir(), "received.txt");
        final IncomingFileTransfer[] incoming = new IncomingFileTransfer[1];
        // The peer's listener accepts the request and writes it to received.txt. An exception
        // there is rethrown on the listener's thread, not the test's, so a failure shows up as the
        // content check below.
        new FileTransferManager(peer).addFileTransferListener(new FileTransferListener() {
            public void fileTransferRequest(FileTransferRequest request) {
                try {
                    incoming[0] = request.accept();
                    incoming[0].recieveFile(received);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // the friend is on the roster and online; the user has turned "send files offline" off
        manager.updateStatus(PEER, "Peer");
        for (int i = 0; i < 100 && !manager.roster.getPresence(PEER + "@" + AppConstants.IM_DOMAIN).isAvailable(); i++) {
            Thread.sleep(100);
        }
        // With sendOff false and the peer available, the file is expected to go by stream
        // transfer, not by upload.
        ChatSettings.getInstance().setSendOff(false);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.txt");
        Files.write(file.toPath(), "a business card".getBytes(StandardCharsets.UTF_8));

        ChatMessage message = ImMessageUtils.createSendMessage(RuntimeEnvironment.getApplication(), file.getPath(),
                new ChatContactInfo("Peer", PEER, 3), "file");
        manager.sendFileMessage(null, file.length(), message, PEER);

        // Waits up to about 15 s until the transfer is done and the message is marked sended. The
        // two asserts that follow then report whichever of these did not happen.
        for (int i = 0; i < 150 && !(incoming[0] != null && incoming[0].isDone() && "sended".equals(message.getStatus())); i++) {
            Thread.sleep(100);
        }
        assertEquals("a business card", new String(Files.readAllBytes(received.toPath()), StandardCharsets.UTF_8));
        assertEquals("sended", message.getStatus());
    }

    @Test
    public void roomCreatedByTheAppReachesTheInvitedPeer() throws Exception {
        ThirdPartyImManager manager = login(ME, token(ME));
        peer = connectPeer();
        final String[] invitedTo = new String[1];
        // Invitations arrive on a Smack thread, and the one-element array hands the room JID back
        // to the test thread, which polls it for up to about 10 s.
        MultiUserChat.addInvitationListener(peer, new InvitationListener() {
            public void invitationReceived(Connection conn, String room, String inviter, String reason, String password, Message message) {
                invitedTo[0] = room;
            }
        });

        // what CreateGroupThread does: create the room, then invite the chosen friends
        String room = "room" + System.currentTimeMillis();
        // isFriendInvited(room) is the call that makes the room here; the test asserts on its
        // result with the message room created.
        assertTrue("room created", manager.isFriendInvited(room));
        manager.inviteToRoom(room, Arrays.asList(PEER));
        for (int i = 0; i < 100 && invitedTo[0] == null; i++) {
            Thread.sleep(100);
        }
        // The invitation names the room by the conference JID that ImMessageUtils builds from the
        // plain name.
        assertEquals(ImMessageUtils.toConferenceJid(room), invitedTo[0]);

        MultiUserChat peerRoom = new MultiUserChat(peer, invitedTo[0]);
        peerRoom.join("peer");
        // isFriendOf(room, text) posts text to the room. The peer skips any earlier room messages
        // until this body arrives, waiting up to 10 s for each.
        assertTrue("room text sent", manager.isFriendOf(room, "hello room"));
        Message got;
        do {
            got = peerRoom.nextMessage(10000);
            assertNotNull("room message reached the peer", got);
        } while (!"hello room".equals(got.getBody()));
        // The sender is carried as a message property named from that holds ME, rather than being
        // read from the occupant address.
        assertEquals(ME, got.getProperty("from"));
    }

    /** the app, logged in, creates the room and invites the peer, who joins; then the app says hello there */
    private MultiUserChat roomWithThePeer(String room) throws Exception {
        ThirdPartyImManager manager = login(ME, token(ME));
        peer = connectPeer();
        assertTrue("room created", manager.isFriendInvited(room));
        manager.inviteToRoom(room, Arrays.asList(PEER));
        MultiUserChat peerRoom = new MultiUserChat(peer, ImMessageUtils.toConferenceJid(room));
        // A join may be refused until the invitation has let the peer in, so each refusal is
        // retried after 100 ms. i counts refusals, and the 51st, after about 5 s, fails the test.
        for (int i = 0; !peerRoom.isJoined(); i++) {
            try {
                peerRoom.join("peer");
            } catch (XMPPException notYetMember) {
                assertTrue("the invited peer may join", i < 50);
                Thread.sleep(100);
            }
        }
        // The hello gives the room a stored message, which the Messages tab needs before it lists
        // the room.
        assertTrue(manager.isFriendOf(room, "hello"));
        return peerRoom;
    }

    @Test
    public void roomsRowOnTheMessagesTabReadsItsNameAndItsMenusLeaveLeaves() throws Exception {
        String room = "room" + System.currentTimeMillis();
        MultiUserChat peerRoom = roomWithThePeer(room);
        MessageManager tab = MessageManager.getInstance();
        // createView builds the tab's adapter on a throwaway parent, and loadAllMessages fills it
        // from the store.
        tab.createView(new FrameLayout(RuntimeEnvironment.getApplication()));
        MessageUtil.loadAllMessages(tab.adapter);
        int[] at = { -1 };
        // Scans every row on each pass and keeps the last index whose number is the room's
        // conference JID; at stays at -1 until such a row appears.
        LoginActivityTest.waitFor(() -> {
            for (int i = 0; i < tab.adapter.getCount(); i++) {
                at[0] = ImMessageUtils.toConferenceJid(room).equals(((BaseMsgData) tab.adapter.getItem(i)).getNumber()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        View row = tab.adapter.getView(at[0], null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The row shows the plain room name, although it is keyed by the conference JID.
        assertEquals(room, ((TextView) row.findViewById(R.id.message_list_item_name)).getText().toString());

        // long-press: the room's menu; Leave, confirmed
        AppConfig.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // onItemLongClick is called directly with a null parent. Item 1 of its menu must carry the
        // multi_chat_exit text before it is clicked, and then the confirmation's positive button
        // is pressed.
        tab.adapter.onItemLongClick(null, row, at[0], 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.multi_chat_exit), menu.getListView().getAdapter().getItem(1));
        shadowOf(menu).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Leaving is seen from the peer's side, as the occupant count drops to the peer alone, and
        // also from the room manager, which no longer returns the room for the user.
        LoginActivityTest.waitFor(() -> peerRoom.getOccupantsCount() == 1);
        assertEquals(null, MUCRoomManager.getInstance().getRoom(AppConfig.userName, room));
    }

    @Test
    public void roomManagementListsTheMembersAndLeavingLeaves() throws Exception {
        String room = "room" + System.currentTimeMillis();
        MultiUserChat peerRoom = roomWithThePeer(room);

        // the room's row on the Messages tab, then the room's title bar: the management screen of that room
        Intent intent = openFromMessagesTab(ImMessageUtils.toConferenceJid(room));
        ActivityController<MultiUserChatActivity> controller = Robolectric.buildActivity(MultiUserChatActivity.class, intent).setup();
        MultiUserChatActivity chat = controller.get();
        // The title bar is clicked only once the group members have loaded. The management screen
        // is built from the intent the chat started, and the chat is paused and stopped as it
        // would be behind that screen.
        LoginActivityTest.waitFor(() -> MultiUserChatActivity.getGroupMembers(chat) != null);
        chat.findViewById(R.id.im_info_layout).performClick();
        Intent managerIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        MultiUserChatManagerActivity management = Robolectric.buildActivity(MultiUserChatManagerActivity.class, managerIntent).setup().get();
        LoginActivityTest.waitFor(() -> !MultiUserChatManagerActivity.getMembers(management).isEmpty());
        assertEquals(room, MultiUserChatManagerActivity.getChatName(management));
        // Only the peer is listed, at index 0, and the count text is formatted with 1, so the
        // app's own occupant is not counted as a member.
        assertEquals(PEER, ((MemberInfo) MultiUserChatManagerActivity.getMembers(management).get(0)).account);
        assertEquals(management.getString(R.string.multi_chat_number, 1),
                ((TextView) management.findViewById(R.id.multi_chat_number)).getText().toString());

        // "exit" and confirm: the app's occupant leaves the room
        AppConfig.currentActivity = management;
        management.findViewById(R.id.multi_chat_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper is idled, the confirmed exit must have finished the management
        // screen.
        assertTrue(management.isFinishing());
        // the room's screen comes back to the front (restarted) and gets the result
        controller.restart();
        // The result code the management screen set is delivered to the chat, together with the
        // intent it started and no data.
        shadowOf(chat).receiveResult(managerIntent, shadowOf(management).getResultCode(), null);
        controller.resume();
        // the room's screen closes as well, and the app stays out of the room (whatever its restart posted has run)
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2500);
        assertEquals(1, peerRoom.getOccupantsCount());
        assertTrue(chat.isFinishing());
        // the closed room's screen no longer takes file transfers
        controller.destroy();
        // Destroying the chat must also clear the manager's messageListener field.
        assertNull(((ThirdPartyImManager) ThirdPartyImManager.getInstance()).messageListener);
    }

    @Test
    public void wrongServiceTokenIsRefused() throws Exception {
        // The id plus .00 is not the 64-digit MAC that token() makes, so the server refuses it.
        // login() still returns the manager, and only isLoggedIn shows the outcome.
        ThirdPartyImManager manager = login(ME, ME + ".00");
        assertTrue("refused login leaves the client logged out", !manager.isLoggedIn());
    }

    @Test
    public void legacyLoginFromTheFormShowsOnlineInTheAccountManager() throws Exception {
        // a user with no legacy account at the gateway yet (the gateway keeps registrations, as a real one does)
        String user = "5000" + System.currentTimeMillis();
        login(user, token(user));
        String name = "me" + System.currentTimeMillis() + "@hotmail.example";
        // the manager's "add", MSN in the list of networks, then the form's "save and connect"
        ThirdpartySelectActivity select = Robolectric.buildActivity(ThirdpartySelectActivity.class).setup().get();
        ((ListView) select.findViewById(R.id.thirdparty_select_list)).performItemClick(null, 0, 0);
        // Clicking row 0 of the network list starts the login form, and the intent it started is
        // replayed into a new activity.
        Intent form = shadowOf(select).getNextStartedActivity();
        ThirdPartyImLoginActivity screen = Robolectric.buildActivity(ThirdPartyImLoginActivity.class, form).setup().get();
        ((EditText) screen.findViewById(R.id.im_loginname)).setText(name);
        ((EditText) screen.findViewById(R.id.im_loginpwd)).setText("pw1");
        screen.findViewById(R.id.im_login_saveandconnect).performClick();
        // while the login runs, its dialog names the account that connects
        assertEquals("Connecting to MSN as " + name, ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.im_login_dialog_message)).getText().toString());
        // The dialog text was read at once after the click, while the login still ran; the form
        // then finishes itself once the gateway has accepted the account.
        LoginActivityTest.waitFor(() -> screen.isFinishing());
        assertTrue("the form closes once the gateway took the account", screen.isFinishing());

        // A new manager screen lists the saved account in row 0, with its name and the msn_online
        // drawable, which is checked by resource id.
        ThirdpartyIMManagerActivity manager = Robolectric.buildActivity(ThirdpartyIMManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.imaccount_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.thirdparty_item_name)).getText().toString());
        ImageView status = (ImageView) row.findViewById(R.id.thirdparty_type);
        assertEquals(R.drawable.msn_online, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addingANetworkThatHasAnAccountNamesIt() {
        AppConfig.setUserId(ME);
        // With an account for that network already stored for ME, clicking row 0 shows only a
        // toast naming it and starts no activity.
        ThirdPartyImAccountDao.insertAccount(RuntimeEnvironment.getApplication(), legacyAccount("me@hotmail.example"));
        ThirdpartySelectActivity select = Robolectric.buildActivity(ThirdpartySelectActivity.class).setup().get();
        ((ListView) select.findViewById(R.id.thirdparty_select_list)).performItemClick(null, 0, 0);
        assertEquals("MSN account is already in the MSN list", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void otherLegacyAccountsOfTheGatewayAreRosterContacts() throws Exception {
        ThirdPartyImManager manager = login(ME, token(ME));
        peer = connectPeer();
        String bob = "bob" + System.currentTimeMillis() + "@hotmail.example";
        // The peer's legacy account logs in first, and then the app's own. The peer's legacy name
        // then has to appear as a roster friend under GATEWAY, with its node escaped by
        // StringUtils.escapeNode because the name contains @.
        peerLegacyLogin(bob);
        assertTrue("logged in through the gateway", manager.login(legacyAccount("me" + System.currentTimeMillis() + "@hotmail.example")));

        ThirdPartyIMFriend friend = awaitFriend(manager, StringUtils.escapeNode(bob) + "@" + GATEWAY);
        assertNotNull("the other legacy account is a contact", friend);
        assertEquals(bob, friend.getName());
        // The friend shows the unescaped name, and its type is 1, the same value the details page
        // below receives as its type extra.
        assertEquals(1, friend.getType());
    }

    @Test
    public void gatewayContactOpensItsPageAndChatCarriesMessagesBothWays() throws Exception {
        ThirdPartyImManager manager = login(ME, token(ME));
        peer = connectPeer();
        String bob = "bob" + System.currentTimeMillis() + "@hotmail.example";
        String me = "me" + System.currentTimeMillis() + "@hotmail.example";
        peerLegacyLogin(bob);
        assertTrue(manager.login(legacyAccount(me)));
        String contact = StringUtils.escapeNode(bob) + "@" + GATEWAY;
        assertNotNull(awaitFriend(manager, contact));
        // Made only after both legacy logins, so it gathers the chat traffic that follows.
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));

        // what FriendHelper.showThirdpartyFriendDetails starts for an MSN contact; its account row opens the chat
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ThirdpartyFriendsDetailsActivity.class);
        details.putExtra("uid", contact);
        details.putExtra("type", 1);
        ThirdpartyFriendsDetailsActivity page = Robolectric.buildActivity(ThirdpartyFriendsDetailsActivity.class, details).setup().get();
        // The page shows the unescaped legacy name, and clicking its account row starts the chat
        // that is built from that intent.
        assertEquals(bob, ((TextView) page.findViewById(R.id.friend_email)).getText().toString());
        page.findViewById(R.id.account_layout).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        ChatMessageActivity screen = Robolectric.buildActivity(ChatMessageActivity.class, chat).setup().get();
        ((EditText) screen.findViewById(R.id.im_input)).setText("hello bob");
        screen.findViewById(R.id.im_send).performClick();

        Message got = awaitBody(inbox, "hello bob");
        // The message reaches the peer from the app's own legacy address under GATEWAY, compared
        // without its resource.
        assertEquals(StringUtils.escapeNode(me) + "@" + GATEWAY, StringUtils.parseBareAddress(got.getFrom()));

        // The answer goes to the full From address, back through the gateway. It must then be
        // stored under the escaped contact JID, which is polled for up to about 10 s.
        Message reply = new Message(got.getFrom(), Message.Type.chat);
        reply.setBody("hello back");
        peer.sendPacket(reply);
        boolean received = false;
        for (int i = 0; i < 100 && !received; i++) {
            Thread.sleep(100);
            List stored = ThirdPartyImManager.messageStore.getMessagesByFriend(contact, MessageUtil.getDsmId());
            for (Object o : stored == null ? new ArrayList() : stored) {
                received |= "hello back".equals(((ChatMessage) o).getMessage());
            }
        }
        assertTrue("the reply is stored under the gateway contact", received);
    }

    @Test
    public void messageMenuSharesAndResendsAMessage() throws Exception {
        login(ME, token(ME));
        peer = connectPeer();
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatMessageActivity screen = openChat("Peer", PEER, 3);
        ((EditText) screen.findViewById(R.id.im_input)).setText("menu text");
        screen.findViewById(R.id.im_send).performClick();
        awaitBody(inbox, "menu text");
        shadowOf(Looper.getMainLooper()).idle();

        // long press on the message: "Share" offers the system chooser, "Resend" sends it again
        ListView list = ChatMessageActivity.getChatList(screen);
        // onItemLongClick is called directly on the last row. The menu must have seven items, with
        // Share at index 4, and index 5 is clicked below to resend.
        screen.onItemLongClick(list, null, list.getAdapter().getCount() - 1, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(7, menu.getListView().getAdapter().getCount());
        assertEquals("Share", menu.getListView().getAdapter().getItem(4).toString());
        shadowOf(menu).clickOnItem(4);
        // Share has to start a system chooser. The resend must make the same body reach the peer
        // again, which awaitBody sees as the next message with that text, because the first copy
        // was already consumed.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        screen.onItemLongClick(list, null, list.getAdapter().getCount() - 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        awaitBody(inbox, "menu text");
    }

    @Test
    public void cafClipFromThePeerIsListedAsAudio() throws Exception {
        login(ME, token(ME));
        peer = connectPeer();
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        String name = "clip" + System.currentTimeMillis() + ".caf";
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The content is 3800 zero bytes; the test looks only at the stored file name and file
        // type.
        Files.write(clip.toPath(), new byte[3800]);
        // The transfer targets ME's JID with resource Android, so the app's connection is expected
        // to use that resource.
        OutgoingFileTransfer transfer = new FileTransferManager(peer).createOutgoingFileTransfer(ME + "@" + AppConstants.IM_DOMAIN + "/Android");
        transfer.sendFile(clip, "a clip");
        LoginActivityTest.waitFor(() -> transfer.isDone());

        ChatMessage stored = null;
        // Keeps the last stored message with this file name. It must be typed audio, and the
        // chat's last row must show it through the attachment layout.
        for (Object o : ThirdPartyImManager.messageStore.getMessagesByFriend(PEER, MessageUtil.getDsmId())) {
            stored = name.equals(((ChatMessage) o).getFileName()) ? (ChatMessage) o : stored;
        }
        assertNotNull("the clip is stored by its name", stored);
        assertEquals("audio", stored.getFileType());
        // the chat lists it as a voice clip
        ChatMessageActivity screen = openChat("Peer", PEER, 3);
        ListView list = ChatMessageActivity.getChatList(screen);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.im_attachment_layout).getVisibility());
    }

    @Test
    public void aFullRoomOpensOnItsNewestRowAndALocationTappedThereReachesThePeer() throws Exception {
        String room = "room" + System.currentTimeMillis();
        MultiUserChat peerRoom = roomWithThePeer(room);
        // Eleven room lines after roomWithThePeer's hello make 12 stored messages for the room
        // JID.
        for (int i = 1; i < 12; i++) {
            assertTrue(((ThirdPartyImManager) ThirdPartyImManager.getInstance()).isFriendOf(room, "line " + i));
        }
        String jid = ImMessageUtils.toConferenceJid(room);
        awaitStored(jid, 12);
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        MultiUserChatActivity chat = Robolectric.buildActivity(MultiUserChatActivity.class, openFromMessagesTab(jid)).setup().get();
        ListView list = MultiUserChatActivity.getChatList(chat);
        showsNewestOf(list, 12);

        // Item 2 of the room's accessories menu sends the location. peerRoom::nextMessage lets
        // awaitLocation read the peer's room messages with its own timeouts.
        shadowOf(chat).clickMenuItem(R.id.message_single_chat_view_insert_accessories);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        showsNewestOf(list, 13);
        awaitLocation(peerRoom::nextMessage);
    }

    @Test
    public void theGroupThreadShowsEachNewReplyAtTheBottomOfItsFullList() throws Exception {
        login(ME, token(ME));
        peer = connectPeer();
        // the phone that plays the message sound as each reply comes in
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        // The group pairs the app user PEER with a phone contact, but only PEER's replies are sent
        // here. The thread must list all 13 of them and keep the newest in view.
        GroupChatMessageActivity thread = openGroup(Arrays.asList(new ChatContactInfo("Peer", PEER, 3), new ChatContactInfo("Ann", "+8613900000011", 4)));
        ListView list = GroupChatMessageActivity.getChatList(thread);
        for (int i = 1; i <= 12; i++) {
            peerSays("line " + i);
        }
        showsNewestOf(list, 12);
        peerSays("one more");
        showsNewestOf(list, 13);
    }

    @Test
    public void aPhotoAndAPictureFromTheGroupStripReachEachFriendAndAreStoredOnceInEachChat() throws Exception {
        StandIn.start();
        login(ME, token(ME));
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        String other = "50000000000000003";
        peer = connectPeer();
        // A third account connects as a second peer. Both inboxes are made before anything is
        // sent, so neither misses a link.
        XMPPConnection otherPeer = connectPeer(other);
        PacketCollector[] inboxes = { peer.createPacketCollector(new PacketTypeFilter(Message.class)),
                otherPeer.createPacketCollector(new PacketTypeFilter(Message.class)) };
        ChatSettings.getInstance().setSendOff(true);
        // Clears both friends' stored messages so that awaitStored can expect exactly two for
        // each.
        for (String friend : new String[] { PEER, other }) {
            ThirdPartyImManager.messageStore.deleteMessagesByFriend(friend, MessageUtil.getDsmId());
        }
        GroupChatMessageActivity thread = openGroup(Arrays.asList(new ChatContactInfo("Peer", PEER, 3), new ChatContactInfo("Other", other, 3)));

        // the strip's Photo: the camera writes the file that it was asked for
        tapStrip(thread, R.id.im_acc_photograph);
        Intent camera = shadowOf(thread).getNextStartedActivityForResult().intent;
        // The camera intent carries the file to write under the output extra. A PNG is written to
        // that path, and the result comes back as RESULT_OK with no data.
        File photo = new File(((Uri) camera.getParcelableExtra("output")).getPath());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(thread).receiveResult(camera, Activity.RESULT_OK, null);
        // the strip's Picture: the picker answers with a picture on the card
        tapStrip(thread, R.id.im_acc_image);
        File picture = new File(Environment.getExternalStorageDirectory(), "lake.png");
        // The picture is a copy of the photo under another name, on external storage.
        Files.copy(photo.toPath(), picture.toPath());
        shadowOf(thread).receiveResult(shadowOf(thread).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        // Each friend must get two links whose names are the photo's file name and lake.png, in
        // either order.
        for (PacketCollector inbox : inboxes) {
            List<String> files = Arrays.asList(awaitLink(inbox, "the photo reached each friend").getName(),
                    awaitLink(inbox, "the picture reached each friend").getName());
            assertTrue(files.toString(), files.contains(photo.getName()) && files.contains("lake.png"));
        }
        // Each friend's chat must then hold exactly two stored messages, and all of them must
        // reach status sended.
        for (String friend : new String[] { PEER, other }) {
            awaitStored(friend, 2);
            LoginActivityTest.waitFor(() -> {
                for (Object stored : ThirdPartyImManager.messageStore.getMessagesByFriend(friend, MessageUtil.getDsmId())) {
                    if (!"sended".equals(((ChatMessage) stored).getStatus())) {
                        return false;
                    }
                }
                return true;
            });
        }
        otherPeer.disconnect();
    }

    @Test
    public void aLocationFromTheGroupStripReachesFriendAndPhoneContactsAndShowsThePlaceInTheRowAndTheFriendsChat() throws Exception {
        StandIn.start();
        login(ME, token(ME));
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        peer = connectPeer();
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        // Three lines from PEER are stored first, so that the final check can show the location
        // was added to PEER's chat exactly once, after them.
        ThirdPartyImManager.messageStore.deleteMessagesByFriend(PEER, MessageUtil.getDsmId());
        for (int i = 1; i <= 3; i++) {
            peerSays("line " + i);
        }
        awaitStored(PEER, 3);
        // phone contacts first and last: the location goes as one, and the SMS leave the friend's stored messages alone
        GroupChatMessageActivity thread = openGroup(Arrays.asList(new ChatContactInfo("Ann", "+8613900000011", 4),
                new ChatContactInfo("Peer", PEER, 3), new ChatContactInfo("Bob", "+8613900000012", 4)));
        tapStrip(thread, R.id.im_acc_map_location);

        ListView list = GroupChatMessageActivity.getChatList(thread);
        awaitLocation(ms -> (Message) inbox.nextResult(ms));
        // Waits until both numbers have an SMS, then requires each to hold exactly one, the loc
        // body.
        LoginActivityTest.waitFor(() -> sentSms("+8613900000011").size() > 0 && sentSms("+8613900000012").size() > 0);
        for (String number : new String[] { "+8613900000011", "+8613900000012" }) {
            assertEquals(Arrays.asList("loc:39.9042,116.4074"), sentSms(number));
        }
        // The thread has to show a single row, the location, with its place name filled in. The
        // main looper is idled on each pass so that the lookup's result reaches the view.
        LoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter().getCount() == 1 && "Place 39.9042,116.4074".equals(((TextView) list.getAdapter()
                    .getView(0, null, list).findViewById(R.id.location_name)).getText().toString());
        });
        // In PEER's stored chat the location is kept as the sent loc body and the place name
        // joined by a bar, after the three lines and with no copies of the SMS.
        List<String> bodies = Arrays.asList("line 1", "line 2", "line 3", "loc:39.9042,116.4074|Place 39.9042,116.4074");
        LoginActivityTest.waitFor(() -> {
            List<String> stored = new ArrayList<String>();
            for (Object message : ThirdPartyImManager.messageStore.getMessagesByFriend(PEER, MessageUtil.getDsmId())) {
                stored.add(((ChatMessage) message).getMessage());
            }
            return stored.equals(bodies);
        });
    }

    @Test
    public void groupThreadMessageReachesAnAppUser() throws Exception {
        login(ME, token(ME));
        peer = connectPeer();
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        // what the group thread's screen does for a recipient who is an app user (user type 3)
        ChatMessage message = ImMessageUtils.createSendMessage(RuntimeEnvironment.getApplication(), "hello group",
                new ChatContactInfo("Peer", PEER, 3), "text");
        // GroupSession sends one ChatMessage built for an app-user recipient, and it must reach
        // the peer's inbox as a plain chat body.
        new GroupSession().sendImMessage(message);
        awaitBody(inbox, "hello group");
    }

    @Test
    public void roomMessagesAreStoredAndListedOnceWhenTheRoomIsUsedAgain() throws Exception {
        ThirdPartyImManager manager = login(ME, token(ME));
        String room = "room" + System.currentTimeMillis();
        assertTrue(manager.isFriendInvited(room));
        // each send, and the room screen on each return, joins the room again
        assertTrue(manager.isFriendOf(room, "first"));
        assertTrue(manager.isFriendOf(room, "second"));
        // getRoom joins once more. The store must still hold first and second once each, which is
        // checked only after a further 1.5 s so that late duplicates can show.
        manager.getRoom(room);
        String jid = ImMessageUtils.toConferenceJid(room);
        LoginActivityTest.waitFor(() -> {
            List stored = ThirdPartyImManager.messageStore.getMessagesByFriend(jid, MessageUtil.getDsmId());
            return stored != null && stored.size() >= 2;
        });
        Thread.sleep(1500);
        List<String> bodies = new ArrayList<String>();
        for (Object o : ThirdPartyImManager.messageStore.getMessagesByFriend(jid, MessageUtil.getDsmId())) {
            bodies.add(((ChatMessage) o).getMessage());
        }
        assertEquals(Arrays.asList("first", "second"), bodies);

        // the room opened again from the Messages tab lists them, each once
        MultiUserChatActivity chat = Robolectric.buildActivity(MultiUserChatActivity.class, openFromMessagesTab(jid)).setup().get();
        // The adapter must reach two rows and, after 1.5 s more and an idle, still list exactly
        // first and second, so that rejoining adds no copies.
        LoginActivityTest.waitFor(() -> MultiUserChatActivity.getChatAdapter(chat).getCount() >= 2);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        bodies.clear();
        for (int i = 0; i < MultiUserChatActivity.getChatAdapter(chat).getCount(); i++) {
            bodies.add(((ChatMessage) MultiUserChatActivity.getChatAdapter(chat).getItem(i)).getMessage());
        }
        assertEquals(Arrays.asList("first", "second"), bodies);
    }

    @Test
    public void roomMenuInstallsTheRoomShortcut() throws Exception {
        ThirdPartyImManager manager = login(ME, token(ME));
        String room = "room" + System.currentTimeMillis();
        assertTrue(manager.isFriendInvited(room));
        // Builds the room screen's intent directly, without going through the Messages tab.
        Intent intent = MessageManager.getInstance().buildMultiUserIntent(RuntimeEnvironment.getApplication(), room);
        MultiUserChatActivity chat = Robolectric.buildActivity(MultiUserChatActivity.class, intent).setup().get();

        shadowOf(chat).clickMenuItem(R.id.message_single_chat_view_desktop_shortcut);
        Intent shortcut = null;
        // Keeps the last broadcast with the launcher's install-shortcut action, and its name extra
        // must be the plain room name.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            shortcut = "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()) ? sent : shortcut;
        }
        assertNotNull("shortcut asked of the launcher", shortcut);
        assertEquals(room, shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    /** At 320x480, in English and in Chinese, each button of the "+" strip of the chat, the group thread and the room has its word beside it, whole on one line. */
    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void eachAttachmentStripButtonHasItsWholeWord() throws Exception {
        // For each language, the qualifiers are changed first and all three screens are then built
        // anew, so they inflate with that language's strings at 320 by 480.
        ThirdPartyImManager manager = login(ME, token(ME));
        String room = "room" + System.currentTimeMillis();
        assertTrue(manager.isFriendInvited(room));
        List<ChatContactInfo> group = Arrays.asList(new ChatContactInfo("Ann", "+8613900000011", 4), new ChatContactInfo("Bob", "+8613900000012", 4));
        for (String language : new String[] { "en", "zh-rCN" }) {
            RuntimeEnvironment.setQualifiers("+" + language);
            for (Activity screen : new Activity[] { openChat("Peer", PEER, 3), openGroup(group),
                    Robolectric.buildActivity(MultiUserChatActivity.class, MessageManager.getInstance().buildMultiUserIntent(RuntimeEnvironment.getApplication(), room)).setup().get() }) {
                screen.findViewById(R.id.im_accessories_layout).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The strip's touchables are its eight buttons, and each must be followed, within
                // its own parent, by a TextView that is shown.
                List<View> buttons = screen.findViewById(R.id.im_operate_accessories).getTouchables();
                assertEquals(8, buttons.size());
                for (View button : buttons) {
                    ViewGroup cell = (ViewGroup) button.getParent();
                    View next = cell.getChildAt(cell.indexOfChild(button) + 1);
                    String what = language + " " + screen.getClass().getSimpleName() + " " + screen.getResources().getResourceEntryName(button.getId());
                    assertTrue(what + " has no word beside it", next instanceof TextView && next.isShown());
                    TextView word = (TextView) next;
                    String text = word.getText().toString();
                    // The word must be non-blank and laid out on one line, and its measured width
                    // must fit in the view's width less its left and right padding, so no text is
                    // clipped.
                    assertTrue(what + " '" + text + "' in " + word.getWidth() + "px", !text.trim().isEmpty() && word.getLineCount() == 1
                            && word.getPaint().measureText(text) <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight());
                }
            }
        }
    }

    /** A file of that name in the app's cache, as the picker hands it on: its URI. */
    private static String cachedFile(String fileName) throws Exception {
        // The file's content is its own name, written to the external cache directory; its file
        // URI is returned as a string.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), fileName);
        Files.write(file.toPath(), fileName.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file).toString();
    }

    /** Logs in and opens the chat as the contact picker opens it for a file (named fileName) sent to the contact. */
    private ChatMessageActivity chatSendingFile(ChatContactInfo contact, String fileName) throws Exception {
        StandIn.start();
        login(ME, token(ME));
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        // The URI is set on the contact before the intent is built, so the chat sets off the send
        // once setup() runs.
        contact.setFileUri(cachedFile(fileName));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class);
        intent.putExtra("chatContactInfo", contact);
        return Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
    }

    @Test
    public void cardForAPhoneNumberGoesOutAsOneSmsWithTheNoteThePromptAndTheAddress() throws Exception {
        // what the contact picker hands the chat for a greeting card to a phone number (user type 4)
        ChatContactInfo contact = new ChatContactInfo("Sam", "13900000009", 4);
        contact.setCardNote("Happy holidays!");
        ChatMessageActivity chat = chatSendingFile(contact, "card.png");

        // Waits until Robolectric's SmsManager shadow has recorded a sent text, then checks the
        // destination by suffix, which also accepts a country prefix.
        LoginActivityTest.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress().endsWith("13900000009"));
        String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // one blank between the note and the prompt
        String head = "Happy holidays! " + chat.getString(R.string.sms_send_attach_prompt);
        // The text must be the note, one space, the prompt and then the address; the character
        // right after the note's space must not be whitespace, so exactly one blank separates note
        // and prompt. The first word after the prompt must be the server's files URL, with a
        // numeric segment and the original file name.
        assertTrue(text, text.startsWith(head) && !Character.isWhitespace(text.charAt("Happy holidays! ".length())));
        // the address the server gave the upload (its state is shared, so the file itself is not fetched again here)
        assertTrue(text, text.substring(head.length()).split(" ")[0].matches("http://127\\.0\\.0\\.1:18080/files/\\d+/card\\.png"));
    }

    @Test
    public void pictureSharedToATypedNumberGoesOutAsOneSmsWithThePromptAndTheAddressAndShowsInTheChat() throws Exception {
        // what the contact picker hands the chat for a picture shared from another app to a typed number (user type 5)
        ChatMessageActivity chat = chatSendingFile(new ChatContactInfo("", "13900000008", 5), "shared.jpg");

        // The full text must match the English prompt and the URL alone, so any note or extra word
        // fails. The chat's last row must then hold the same text.
        LoginActivityTest.waitFor(() -> sentSms("13900000008").size() == 1);
        String text = sentSms("13900000008").get(0);
        // with no note the SMS starts with the prompt itself
        assertTrue(text, text.matches("SMS cannot carry the attachment: http://127\\.0\\.0\\.1:18080/files/\\d+/shared\\.jpg"));
        ListView list = ChatMessageActivity.getChatList(chat);
        LoginActivityTest.waitFor(() -> list.getAdapter().getCount() > 0
                && text.equals(((ChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getMessage()));
    }

    @Test
    public void cardToAGroupOfTwoSmsContactsAndAnAppUserGoesAsOneSmsEachAndTheFile() throws Exception {
        StandIn.start();
        login(ME, token(ME));
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        peer = connectPeer();
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatSettings.getInstance().setSendOff(true);
        String card = cachedFile("groupcard.png");

        // what the contact picker hands the group thread for a greeting card with "Group chat" ticked
        List<ChatContactInfo> contacts = new ArrayList<ChatContactInfo>();
        // Two phone contacts surround the app user PEER, and all three get the same card URI and
        // note.
        for (ChatContactInfo contact : new ChatContactInfo[] { new ChatContactInfo("Ann", "+8613900000011", 4),
                new ChatContactInfo("Peer", PEER, 1), new ChatContactInfo("Bob", "+8613900000012", 4) }) {
            contact.setFileUri(card);
            contact.setCardNote("Happy holidays!");
            contacts.add(contact);
        }
        GroupChatMessageActivity thread = openGroup(contacts);

        // The app user gets the card as an offline-file link named groupcard.png.
        assertEquals("groupcard.png", awaitLink(inbox, "the card reached the app user").getName());
        LoginActivityTest.waitFor(() -> sentSms("+8613900000011").size() > 0 && sentSms("+8613900000012").size() > 0);
        // Once both numbers have an SMS, a 1 s pause and an idle give any extra send time to
        // happen, so the count of exactly one per number means something.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected start of each SMS: note, space, prompt, then the files URL. Pattern.quote
        // makes that part literal before the numeric segment and the file name.
        String head = "Happy holidays! " + thread.getString(R.string.sms_send_attach_prompt) + "http://127.0.0.1:18080/files/";
        for (String number : new String[] { "+8613900000011", "+8613900000012" }) {
            List<String> sms = sentSms(number);
            assertEquals(sms.toString(), 1, sms.size());
            assertTrue(sms.get(0), sms.get(0).matches(Pattern.quote(head) + "\\d+/groupcard\\.png"));
        }
        // no row of the card is left "sending"
        LoginActivityTest.waitFor(() -> fileRows(thread).size() > 0 && !fileRows(thread).contains("sending"));
        // the note the thread keeps for the app user stays out of the other tests' chats with him
        ThirdPartyImManager.messageStore.deleteMessagesByFriend(PEER, MessageUtil.getDsmId());
    }

    @Test
    public void aPictureToTwoSmsContactsShowsOnceSentInTheGroupAndGoesAsOneSmsEach() throws Exception {
        StandIn.start();
        login(ME, token(ME));
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        String picture = cachedFile("grouppicture.jpg");
        String[] numbers = { "+8613900000021", "+8613900000022" };

        // what the contact picker hands the group thread for a Super SMS picture with "Group chat" ticked
        List<ChatContactInfo> contacts = new ArrayList<ChatContactInfo>();
        // Each number becomes its own type 4 contact with the picture and no note.
        for (String number : numbers) {
            ChatContactInfo contact = new ChatContactInfo(number, number, 4);
            contact.setFileUri(picture);
            contacts.add(contact);
        }
        GroupChatMessageActivity thread = openGroup(contacts);

        LoginActivityTest.waitFor(() -> sentSms(numbers[0]).size() > 0 && sentSms(numbers[1]).size() > 0);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        for (String number : numbers) {
            List<String> sms = sentSms(number);
            assertEquals(sms.toString(), 1, sms.size());
            assertTrue(sms.get(0), sms.get(0).matches("SMS cannot carry the attachment: http://127\\.0\\.0\\.1:18080/files/\\d+/grouppicture\\.jpg"));
        }
        // The thread must show a single image row for both recipients, and it must end as sended.
        assertEquals(Arrays.asList("sended"), fileRows(thread));
    }

    /** the status of each picture's row that the group thread shows */
    private static List<String> fileRows(GroupChatMessageActivity thread) {
        // Only ChatMessage rows with file type image are counted; every other row is skipped.
        ListView list = GroupChatMessageActivity.getChatList(thread);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ChatMessage && "image".equals(((ChatMessage) row).getFileType())) {
                rows.add(((ChatMessage) row).getStatus());
            }
        }
        return rows;
    }

    /** the bodies of the SMS the phone stand-in holds as sent to a number */
    private static List<String> sentSms(String number) {
        List<String> bodies = new ArrayList<String>();
        // Asks the sent box for the body of each SMS whose address equals number exactly, so a
        // number with and without its country prefix are different. A null cursor gives an empty
        // list, and try-with-resources closes the cursor.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://sms/sent"), new String[] { "body" }, "address = ?", new String[] { number }, null)) {
            while (c != null && c.moveToNext()) {
                bodies.add(c.getString(0));
            }
        }
        return bodies;
    }

    @Test
    public void drawingFromTheChatGoesToThePeer() throws Exception {
        StandIn.start();
        login(ME, token(ME));
        peer = connectPeer();
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatSettings.getInstance().setSendOff(true);
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        ChatMessageActivity screen = openChat("Peer", PEER, 3);

        // the draw button opens the paint screen; a stroke, then its send button
        screen.findViewById(R.id.im_draw).performClick();
        // The draw button starts the paint screen for a result, and a FingerpaintActivity is built
        // from that same intent.
        Intent paint = shadowOf(screen).getNextStartedActivityForResult().intent;
        FingerpaintActivity painter = Robolectric.buildActivity(FingerpaintActivity.class, paint).setup().get();
        Layer layer = ((Page) painter.findViewById(R.id.page_view)).getLayer(0);
        // Down, move and up with the same timestamp on layer 0 make one stroke, from (40,40)
        // through (90,80) to (150,130).
        long now = android.os.SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 90, 80, 0));
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 150, 130, 0));
        painter.findViewById(R.id.btn_send).performClick();
        // The painter's send button sets its result code and intent, and these are delivered to
        // the chat against the intent that started the painter.
        shadowOf(screen).receiveResult(paint, shadowOf(painter).getResultCode(), shadowOf(painter).getResultIntent());

        OfflineFileEvent link = awaitLink(inbox, "the drawing reached the peer");
        // The drawing must reach the peer as an offline-file link whose name ends in .png.
        assertTrue(link.getName().endsWith(".png"));
    }
}
