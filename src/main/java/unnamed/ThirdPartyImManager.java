/*
 * Singleton that owns one Smack XMPP connection and runs the app's instant messaging over it:
 * login with a base64 service token, roster and presence, one-to-one and group chat, a
 * privacy-list blacklist, message event notifications, file transfer bookkeeping, and registration
 * of accounts with gateway domains. initConnection has to run first, because it registers packet
 * parsers and a custom SASL mechanism, creates the connection and calls connectAndLogin.
 * connectAndLogin then wires the packet, roster, event, transfer and room listeners. Outgoing
 * messages and rooms are saved through the static message and room stores, then reported to the
 * registered listener lists, which are guarded by the instance monitor. Most public methods first
 * check isConnected or isLoggedIn, and isConnected also starts a background reconnect thread
 * whenever the connection is down.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;
import com.huawei.dsm.messenger.logic.im.bean.MUCType;
import com.huawei.dsm.messenger.logic.im.bean.MessageStatus;
import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;
import com.huawei.termcloud.uniaccount.crypt.CryptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PrivacyList;
import org.jivesoftware.smack.PrivacyListManager;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.PrivacyItem;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.DefaultMessageEventRequestListener;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.MessageEventManager;
import org.jivesoftware.smackx.bytestreams.ibb.provider.CloseIQProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.DataPacketProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.OpenIQProvider;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;

/**
 * The class is third party im manager
 */
public class ThirdPartyImManager implements ThirdPartyIMService {

    /**
     * 标示实例
     */
    static ThirdPartyIMService instance = null;

    /**
     * log tag
     */
    static final String logTag = ThirdPartyImManager.class.getSimpleName();

    /**
     * Single-slot listeners: each matching add method replaces the previous value instead of
     * keeping a list, so only the most recently registered one is called.
     */
    FriendListener friendListener;
    ConnectionErrorListener errorListener;
    FileTransferCallback messageListener;
    private ChatMessageListener sessionListener;

    /**
     * 文件传输的消息监听
     */
    FileTransferCallback defaultMessageListener = new DefaultMessageListener(this);

    /**
     * 自定义文件传输管理类
     */
    CustomFileTransferManager fileTransferManager;

    /**
     * the xmpp connection
     */
    XMPPConnection connection;

    /**
     * The userName of im system
     */
    private String userJid;
    /**
     * The password of the im system
     */
    private String userDomain;

    /**
     * Own address with the device name as resource, built in initConnection and set as the from
     * address of every outgoing one-to-one chat message.
     */
    String fullJid;

    /**
     * the xmpp roster
     */
    Roster roster;
    /**
     * Stays null until loadBlacklist runs after login; hasFriend reports false while it is null.
     */
    private PrivacyListManager privacyListManager;
    private MessageEventManager messageEventManager;
    /**
     * Local copy of the privacy list items; isFriendBlocked and isRoomOwner edit this list and
     * then push the whole list back to the server under the name "blacklist".
     */
    private List blacklist = new ArrayList();

    /**
     * 聊天消息管理类
     */
    static MessageStore messageStore;

    /**
     * 群组数据库管理类
     */
    static RoomDao mucRoomStore;

    /**
     * Refreshed together with the other two static stores on every getInstance call.
     */
    static FriendInviteService friendStore;
    /**
     * 状态变化的监听列表
     */
    private List messageListeners = new ArrayList();
    /**
     * 群组事件监听列表
     */
    private List roomListeners = new ArrayList();

    /**
     * 消息连接状态监听
     */
    private List statusListeners = new ArrayList();

    /**
     * 在线状态监听
     */
    private List presenceListeners = new ArrayList();

    /**
     * 自己的状态
     */
    int myStatus;

    /**
     * Only reachable through getInstance, which keeps a single shared instance.
     */
    private ThirdPartyImManager() {
    }

    /**
     * Set true by connectAndLogin after each login; onMessageReceived clears it on the first
     * delayed message, so only that one delayed message plays an alert.
     */
    private boolean firstLoad;

    private AccountListener thirdPartyImAccountListener;

    /**
     * Read by isReady; volatile so a write on one thread is seen by callers on other threads.
     */
    volatile boolean ready;

    /**
     * 播放消息提醒声音
     */
    final void playMessageAlert() {
        // Sound and vibration are checked separately, so either, both or neither can fire for one
        // message.
        if (ChatSettings.getInstance().isRemindRington()) {
            // A new MediaPlayer is created for every alert; the completion listener receives this
            // manager.
            MediaPlayer message = MediaPlayer.create(DsmApp.getContext(), R.raw.messagecome);
            message.start();
            message.setOnCompletionListener(new PlayerCompletionListener(this));
        }
        if (ChatSettings.getInstance().isRemindVibrator()) {
            Vibrator vibrator = (Vibrator) DsmApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates once for 500 milliseconds.
            vibrator.vibrate(500L);
        }
    }

    /**
     * 判断当前显示是否是聊天界面
     *
     * @return
     */
    final boolean isChatActivityForeground() {
        ComponentName component = getTopComponent();
        // A null top component counts as foreground, so when no task information is available
        // callers behave as if the chat screen were visible.
        return component == null || ChatMessageActivity.class.getName().equals(component.getClassName());
    }

    final boolean isMultiUserChatForeground() {
        ComponentName component = getTopComponent();
        return component == null || MultiUserChatActivity.class.getName().equals(component.getClassName());
    }

    private ComponentName getTopComponent() {
        ActivityManager am = ((ActivityManager) DsmApp.getContext().getSystemService(Context.ACTIVITY_SERVICE));
        // Only the single topmost running task is requested; its top activity is the one compared
        // against the chat screens.
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        ComponentName component = null;
        if (task != null && !task.isEmpty()) {
            component = task.get(0).topActivity;
        }
        return component;
    }

    /**
     * 是否重连
     */
    boolean reconnectEnabled = true;

    /**
     * connect to imserver and login
     */
    private void connectAndLogin() {
        try {
            connection.connect();
            // The service token, device id and app id are joined into one query-style string,
            // which is base64-encoded on the next step and sent as the login password for the
            // custom SASL mechanism registered in initConnection.
            String serviceTokenString = "serviceToken=" + LoginInfo.serviceToken + "&DeviceType=0&DeviceID=" + DeviceInfoUtil.getDeviceId() + "&appID=YOUR_APP_ID";

            connection.login(userJid, CryptUtil.encodeToBase64(serviceTokenString), AppConstants.deviceName);

            // myStatus switches to online only once login has returned without throwing.
            myStatus = R.string.me_state_online;

            // First load
            firstLoad = true;
            // Listeners are added only after a successful login; this one receives Message packets
            // only.
            connection.addPacketListener(new MessagePacketListener(this), new PacketTypeFilter(Message.class));
            connection.addConnectionListener(new ConnectionStateListener(this));
            // init roster
            initRoster();
            // init messageEventListener
            initMessageEventManager();
            // 初始化文件传输
            initFileTransfer();

            loadBlacklist();
            initMucListeners();

            // ReconnectTask gets the flag's current value before it is reset to true, so a false
            // setting affects only this one login.
            TaskManager.getInstance().runAsync(new ReconnectTask(reconnectEnabled));
            reconnectEnabled = true;

        } catch (XMPPException ex) {
            if (errorListener != null) {
                errorListener.onConnectionError();
            }
            this.disconnect();
            Log.e(logTag, "XMPP Connection error" + ex.getMessage());
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onConnectionError();
            }
            Log.e(logTag, "Connection Service Fail " + e.getMessage());
        }
    }

    /**
     * 关闭连接
     */
    public final void disconnect() {
        // The map is cleared here without cancelling its tasks; releaseResources cancels them
        // before calling disconnect.
        transferTasks.clear();
        try {
            if (connection != null) {
                if (messageEventManager != null) {
                    messageEventManager.destroy();
                }
                // An unavailable presence, with the current user's display name as its status
                // text, is sent as part of closing the connection so contacts see the user go
                // offline.
                Presence presence = new Presence(Presence.Type.unavailable);
                presence.setStatus(AppHelper.getCurrentUser().getDisplayName(AppConfig.userName));
                connection.disconnect(presence);
            }
        } catch (Exception e) {
            Log.e(logTag, "disConnection error");
        }
        // The field is nulled even when closing throws; after that isConnected returns false and
        // starts the reconnect thread, and initConnection builds a fresh connection.
        connection = null;
        Log.i(logTag, "IM chat has disConnection");
    }

    /**
     * Ends the session for good: running transfers are cancelled and the connection is closed.
     */
    final void releaseResources() {
        // Cancelling must come first, because disconnect clears transferTasks and would otherwise
        // drop running transfers without cancelling them.
        cancelAllTransfers();
        disconnect();
    }

    String getMessageTimestamp(Message message) {
        // Uses the urn:xmpp:delay extension when the server attached one. For example, a message
        // stored while the user was offline returns its original send time in milliseconds; a live
        // message gets the current clock time.
        final DelayInfo timestamp = (DelayInfo) message.getExtension("delay", "urn:xmpp:delay");
        String timeResult = System.currentTimeMillis() + "";
        if (timestamp != null) {
            timeResult = timestamp.getStamp().getTime() + "";
        }
        return timeResult;
    }

    /**
     * Applies one status code to every stored account while holding the account store's monitor;
     * the account listener fires once per account.
     */
    private void setAllAccountsStatus(int status) {
        ThirdPartyAccountStore accountManager = ThirdPartyAccountManager.getInstance(DsmApp.getContext(), AppConfig.userName);
        synchronized (accountManager) {
            List accounts = accountManager.getAccounts();
            if (accounts != null && !accounts.isEmpty()) {
                for (Object account : accounts) {
                    setAccountStatus((ThirdpartyIMAccount) account, status);
                }
            }
        }
    }

    /**
     * Synchronized like the add and remove methods, so other threads cannot change the list during
     * iteration; each callback runs while the monitor is held.
     */
    synchronized void notifyRoomListeners(int eventType, MUCRoom room) {
        if (roomListeners == null || roomListeners.size() == 0) {
            return;
        }
        for (Object roomListener : roomListeners) {
            RoomEventListener listener = RoomEventListener.class.cast(roomListener);
            listener.onRoomEvent(eventType, room);
        }
    }

    /**
     * The event type codes passed here (0, 1, 2, 3 in this class) are forwarded unchanged along
     * with the message, message list item or user name.
     */
    synchronized void notifyMessageListeners(int eventType, Object parameter) {
        if (messageListeners == null || messageListeners.size() == 0) {
            return;
        }
        for (Object messageListener : messageListeners) {
            StatusListener listener = StatusListener.class.cast(messageListener);
            listener.onStatusChanged(eventType, parameter);
        }
    }

    /**
     * Sets the status, saves it through markAsRead and reports the outcome to the default
     * file-transfer callback rather than the one set by addFileTransferListener.
     */
    private void updateMessageAndNotify(ChatMessage message, String status, boolean success) {
        message.setStatus(status);
        messageStore.markAsRead(message);
        if (defaultMessageListener != null) {
            defaultMessageListener.onTransferFinish(message, success);
        }
    }

    /**
     * Same as updateMessageAndNotify, but reports to the chat message listener and passes along
     * the resource the result came from.
     */
    void updateMessageAndNotifyWithResource(ChatMessage message, String status, boolean success, String resource) {
        message.setStatus(status);
        messageStore.markAsRead(message);
        if (sessionListener != null) {
            sessionListener.onMessageEvent(message, success, resource);
        }
    }

    /**
     * Each call starts its own thread; MessageSendTask receives the whole contact list.
     */
    private void sendMessageAsync(ChatMessage message, List friends) {
        new Thread(new MessageSendTask(this, friends, message)).start();
    }

    /**
     * Delivers a MessageStatus to every registered status listener under the instance monitor.
     */
    synchronized void notifyStatusListeners(MessageStatus status) {
        if (statusListeners == null || statusListeners.size() == 0) {
            return;
        }
        for (Object statusListener : statusListeners) {
            MessageStatusListener listener = MessageStatusListener.class.cast(statusListener);
            listener.onMessageStatusChanged(status);
        }
    }

    /**
     * The listener gets no arguments, so it has to read the status back from the account objects.
     */
    private void setAccountStatus(ThirdpartyIMAccount account, int status) {
        account.setStatus(status);
        if (thirdPartyImAccountListener != null) {
            thirdPartyImAccountListener.onAccountStatusChanged();
        }
    }

    /**
     * Running transfers keyed by message packet id; values are FileTransfer, OfflineFileUploader
     * or OfflineFileDownloader objects, which cancelTransfer tells apart by type.
     */
    Map transferTasks = new HashMap();

    Object lock = new Object();

    /**
     * Dispatches on the runtime type; a null task or an object of any other type is ignored.
     */
    private void cancelTransfer(Object task) {
        if (task == null) {
            return;
        }
        if (task instanceof FileTransfer) {
            FileTransfer fileTransfer = (FileTransfer) task;
            if (fileTransfer != null) {
                fileTransfer.cancel();
                Log.e(logTag, "fileTransfer cancel success");
            } else {
                Log.e(logTag, "fileTransfer cancel fail");
            }
        } else if (task instanceof OfflineFileUploader) {
            OfflineFileUploader fileUploader = (OfflineFileUploader) task;
            if (fileUploader != null) {
                fileUploader.cancel();
                Log.e(logTag, "fileUpload cancel success");
            } else {
                Log.e(logTag, "fileUpload cancel fail");
            }
        } else if (task instanceof OfflineFileDownloader) {
            OfflineFileDownloader fileDownloader = (OfflineFileDownloader) task;
            if (fileDownloader != null) {
                fileDownloader.cancel();
                Log.e(logTag, "fileUpload cancel success");
            } else {
                Log.e(logTag, "fileUpload cancel fail");
            }
        }
    }

    /**
     * Starts a new thread per call, so several transfers can run at once.
     */
    private void sendFileInThread(final String mucName, final ChatMessage message, final String userName) {
        new Thread(new SendFileInThreadTask(this, mucName, message, userName)).start();
    }

    /**
     * Entry point for a session: the user name and AppConfig.password are copied into userJid and
     * userDomain, and myStatus starts at offline. Parsers are registered before connecting so
     * incoming packets can be decoded. An existing connection object is reused rather than
     * replaced. The custom SASL mechanism is registered and enabled before connectAndLogin
     * performs the login that needs it.
     */
    void initConnection(ConnectionConfiguration configuration) {
        userJid = AppConfig.userName;
        userDomain = AppConfig.password;

        fullJid = ImMessageUtils.toFullJidWithResource(AppConfig.userName, AppConstants.deviceName);

        myStatus = R.string.me_status_offline;

        registerProviders(ProviderManager.getInstance());

        if (connection == null) {
            connection = new XMPPConnection(configuration);
            Log.e(logTag, "new XMPPConnection object");
        }

        // Binds a PrivacyListManager to this connection ahead of loadBlacklist, which fetches it
        // again for the same connection.
        PrivacyListManager.getInstanceFor(connection);

        SASLAuthentication.registerSASLMechanism(ServiceTokenSaslMechanism.mechanismName, ServiceTokenSaslMechanism.class);
        SASLAuthentication.supportSASLMechanism(ServiceTokenSaslMechanism.mechanismName);

        connectAndLogin();
    }

    /**
     * Delivers presence changes, including the user's own from setPresence, to every registered
     * presence listener.
     */
    synchronized void notifyPresenceListeners(Presence presence) {
        if (presenceListeners == null || presenceListeners.size() == 0) {
            return;
        }
        for (Object presenceListener : presenceListeners) {
            PresenceListener listener = PresenceListener.class.cast(presenceListener);
            listener.onPresenceChanged(presence);
        }
    }

    /**
     * Handles a gateway reply that shows an existing registration. It reads the username and
     * password attributes and gives up if either is empty. A stored account for that gateway with
     * different credentials is deleted when checkAccount accepts it, and a new one is built from
     * the reply. The method ends by announcing availability to the gateway.
     */
    private void registerAccountFromIq(Registration reg, String presenceFrom, boolean login) {
        if (reg == null && presenceFrom == null) {
            return;
        }
        if (!isLoggedIn()) {
            Log.e(logTag, "Don't connect the IM server..Please connect first...");
            return;
        }
        Map attrs = reg.getAttributes();
        String username = (String) attrs.get("username");
        String password = (String) attrs.get("password");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        ThirdPartyAccountStore accountManager = ThirdPartyAccountManager.getInstance(DsmApp.getContext(), AppConfig.userName);
        ThirdpartyIMAccount account = accountManager.getAccount(presenceFrom);
        // A credential mismatch on either field triggers replacement, but only when checkAccount
        // returns true; otherwise the old account is kept and used.
        if (account != null && (!username.equals(account.getUserName()) || !password.equals(account.getPassword()))) {
            if (accountManager.checkAccount(account)) {
                ThirdPartyImAccountDao.deleteAccount(DsmApp.getContext(), account.getId());
                account = null;
            }
        }
        // New accounts are marked for auto-login (1) and stored twice: updateAccount puts them in
        // the in-memory store, and insertAccount writes the database row whose id is then set on
        // the account.
        if (account == null) {
            account = new ThirdpartyIMAccount();
            account.setGatewayDomain(reg.getFrom());
            account.setUserName(username);
            account.setPassword(password);
            account.setIsAutoLogin(1);
            account.setLoginUser(AppConfig.userName);
            accountManager.updateAccount(account);
            account.setId(ThirdPartyImAccountDao.insertAccount(DsmApp.getContext(), account));
        }
        sendAvailablePresence(account);
    }

    /**
     * Sends a file to a group as an offline-file extension message rather than a direct transfer;
     * returns false when disconnected, when any argument is missing, or when the room cannot be
     * joined or the send throws.
     */
    boolean sendMucFile(ChatMessage message, File file, String userName) {
        boolean sendMucFile = false;
        if (!isConnected()) {
            return false;
        }
        if (message == null || file == null || TextUtils.isEmpty(userName)) {
            return false;
        }
        MultiUserChat muc = getRoom(message.getFriendNumber());
        if (muc != null) {
            try {
                Message mucMessage = muc.createMessage();
                mucMessage.setProperty("from", AppConfig.userName);
                // The file length is sent as a decimal string; for example, a 2048-byte file sends
                // "2048".
                OfflineFileMessages.sendOfflineFile(mucMessage, userName, file.getName(), file.length() + "");
                muc.sendMessage(mucMessage);
                sendMucFile = true;
            } catch (Exception e) {
                Log.e(logTag, "sendMUCMessage method is error , e = " + e.getMessage());
            }
        }
        return sendMucFile;
    }

    /**
     * Sends an available presence addressed to the account's gateway domain. Status 2 is set only
     * if sendPacket did not throw; on an exception the status stays unchanged.
     */
    private void sendAvailablePresence(ThirdpartyIMAccount account) {
        if (account == null || !isLoggedIn()) {
            return;
        }
        Presence regPresence = new Presence(Presence.Type.available);
        regPresence.setMode(Presence.Mode.available);
        regPresence.setTo(account.getGatewayDomain());
        Log.e(logTag, "sign in IQ === " + regPresence.toXML());
        try {
            connection.sendPacket(regPresence);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        setAccountStatus(account, 2);
    }

    /**
     * Stores and sends one chat message with offline, delivered, displayed and composing event
     * requests attached.
     */
    private void sendChatMessage(String jid, ChatMessage message) {
        Message msg = new Message(jid, Message.Type.chat);
        msg.setBody(message.getMessage());
        msg.setFrom(fullJid);
        MessageEventManager.addNotificationsRequests(msg, true, true, true, true);
        // The packet id is copied to the message before it is stored, so the saved row can be
        // matched against later event notifications for that packet.
        message.setPacketId(msg.getPacketID());
        // isConnected starts the reconnect thread when down; the message is then stored as
        // "sendfail" and listeners still see it through event type 0.
        if (!isConnected()) {
            Log.e(logTag, "Connection service fail");
            message.setStatus("sendfail");
            message.setId(messageStore.insertMessage(message));
            notifyMessageListeners(0, message);
        } else {
            message.setId(messageStore.insertMessage(message));
            notifyMessageListeners(0, message);
            connection.sendPacket(msg);
            message.setStatus("sended");
            messageStore.markAsRead(message);
            // The status listener receives -1 as its first value, together with the jid, the
            // packet id and "sended".
            notifyStatusListeners(new MessageStatus(-1, jid, message.getPacketId(), "sended"));
        }
    }

    /**
     * Starts a new thread per call for the offline upload.
     */
    void sendOfflineFileAsync(final String sender, final ChatMessage message, final String mucName) {
        new Thread(new SendOfflineFileTask(this, sender, message, mucName)).start();
    }

    /**
     * A message without a delay extension always triggers an alert. Among delayed messages, only
     * the first one after each login alerts, because it clears firstLoad; later delayed ones
     * return silently.
     */
    void onMessageReceived(Message message) {
        if (message.getExtension("delay", "urn:xmpp:delay") != null) {
            if (firstLoad) {
                firstLoad = false;
            } else {
                return;
            }
        }
        playMessageAlert();
    }

    /**
     * Returns the file to send, or null if the message is null, mucName is empty, no path is
     * available, or the file does not exist. A non-empty userName is used as the path in place of
     * the message's own file path.
     */
    final File prepareFile(String userName, ChatMessage message, String mucName) {
        if (message == null || TextUtils.isEmpty(mucName)) {
            Log.e(logTag, "send file error");
            return null;
        }
        String filePath = null;
        if (TextUtils.isEmpty(userName)) {
            filePath = message.getFilePath();
        } else {
            filePath = userName;
        }
        if (filePath == null || "".equals(filePath.trim())) {
            Log.e(logTag, "file path is null,error");
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(logTag, "file is not exist");
            return null;
        }
        return file;
    }

    /**
     * Text messages have no transfer. Other messages cancel the task stored under their packet id,
     * if any; the map entry itself is left in place.
     */
    private void cancelPendingTransfer(ChatMessage message) {
        if ("text".equals(message.getFileType())) {
            return;
        }
        String packetId = message.getPacketId();
        if (!TextUtils.isEmpty(packetId) && transferTasks.containsKey(packetId)) {
            cancelTransfer(transferTasks.get(packetId));
        }
    }

    /**
     * Returns true only when the room was joined and the send did not throw; the sender's user
     * name travels as the "from" message property.
     */
    private boolean sendMucTextMessage(String jid, String message) {
        boolean sendMucMessage = false;
        if (isConnected() && !TextUtils.isEmpty(jid) && !TextUtils.isEmpty(message)) {
            MultiUserChat muc = getRoom(jid);
            if (muc != null) {
                try {
                    Message mucMessage = muc.createMessage();
                    mucMessage.setProperty("from", AppConfig.userName);
                    mucMessage.setBody(message);
                    muc.sendMessage(mucMessage);
                    sendMucMessage = true;
                } catch (Exception e) {
                    Log.e(logTag, "sendMUCMessage method is error , e = " + e.getMessage());
                }
            }
        }
        return sendMucMessage;
    }

    /**
     * Synchronized so only one instance is created. The three static stores are reassigned from
     * their own getInstance calls every time, even when the manager already exists.
     */
    public static synchronized ThirdPartyIMService getInstance() {
        mucRoomStore = MUCRoomManager.getInstance();
        messageStore = ChatMessageManager.getInstance();
        friendStore = FriendInviteManager.getInstance();
        if (instance == null) {
            instance = new ThirdPartyImManager();
        }
        return instance;
    }


    /**
     * Does nothing for an empty path or a missing file.
     */
    final void deleteTempFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                Log.e(logTag, "delete temp file success");
                file.delete();
            }
        }
    }

    /**
     * Maps a presence type or mode string to a string resource id; for example "dnd" sets
     * me_state_dnd. Any unrecognised string leaves myStatus unchanged.
     */
    final void updateUserStatus(String status) {
        Log.i(logTag, "user status = " + status);
        if ("available".equals(status)) {
            myStatus = R.string.me_state_online;
        } else if ("unavailable".equals(status)) {
            myStatus = R.string.me_status_offline;
        } else if ("away".equals(status)) {
            myStatus = R.string.me_state_away;
        } else if ("chat".equals(status)) {
            myStatus = R.string.me_state_chat;
        } else if ("dnd".equals(status)) {
            myStatus = R.string.me_state_dnd;
        } else if ("xa".equals(status)) {
            myStatus = R.string.me_state_xa;
        }
    }

    /**
     * Re-enters every room stored for the user; getRoom joins each one, and failures are only
     * logged inside getRoom.
     */
    final void joinAllRooms(String userName) {
        if (!isConnected() || TextUtils.isEmpty(userName)) {
            return;
        }
        List rooms = mucRoomStore.getRooms(userName);
        if (rooms == null || rooms.size() <= 0) {
            return;
        }
        for (Object room : rooms) {
            MUCRoom mucRoom = (MUCRoom) room;
            getRoom(mucRoom.getRoomName());
        }
    }

    /**
     * Starts from the bare address given by toFullJid and, when the roster knows a presence for
     * it, returns that presence's from address instead, which may carry a resource. Without a
     * roster, or on an exception, the bare address is returned.
     */
    final String changeToImAccount(String friendNumber) {
        String jidResult = ImMessageUtils.toFullJid(friendNumber);
        if (roster == null) {
            return jidResult;
        }
        try {
            Presence presence = roster.getPresence(jidResult);
            if (presence != null) {
                String jidRes = presence.getFrom();
                Log.i(logTag, "in method changeToIMAccount jidRes = " + jidRes);
                if (jidRes != null) {
                    jidResult = jidRes;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "change To IM Account error" + e.getMessage());
        }
        return jidResult;
    }

    private volatile Thread reconnectThread;

    /**
     * Synchronized so two callers cannot both start a thread. A new thread starts only when the
     * connection is missing or down and no earlier reconnect thread is still alive. It runs at
     * maximum priority.
     */
    private synchronized void startReconnectThread() {
        if ((connection == null || !connection.isConnected())
                && (reconnectThread == null || !reconnectThread.isAlive())) {
            reconnectThread = new Thread(new ConnectChatServerTask(this));
            reconnectThread.setPriority(Thread.MAX_PRIORITY);
            reconnectThread.start();
        }
    }

    /**
     * 获取自己的在线模式
     *
     * @return
     */
    private Presence.Mode getPresenceMode() {
        Log.i(logTag, "mMySelfStatus = " + myStatus);
        Presence.Mode mode = null;
        switch (myStatus) {
            case R.string.me_state_online:
                mode = Presence.Mode.available;
                break;
            case R.string.me_status_offline:
                mode = null;
                break;
            case R.string.me_state_away:
                mode = Presence.Mode.away;
                break;
            case R.string.me_state_chat:
                mode = Presence.Mode.chat;
                break;
            case R.string.me_state_dnd:
                mode = Presence.Mode.dnd;
                break;
            case R.string.me_state_xa:
                mode = Presence.Mode.xa;
                break;
            default:
                Log.e(logTag, "mMySelfStatus = " + myStatus);
        }
        return mode;
    }

    /**
     * Fetches the server's privacy lists and adopts the one whose toString equals "blacklist" as
     * the local list and the server default. When the server has none, the local list is reset to
     * empty.
     */
    private void loadBlacklist() {
        try {

            privacyListManager = PrivacyListManager.getInstanceFor(connection);
            PrivacyList[] list = privacyListManager.getPrivacyLists();
            if (list == null || list.length == 0) {
                Log.e("abc", "privacyLists is Null");
                blacklist = new ArrayList();
                return;
            }
            for (PrivacyList privacyList : list) {
                // The list is picked by comparing its toString result, not by a separate name
                // field.
                if (privacyList.toString().equals("blacklist")) {
                    blacklist = privacyList.getItems();
                    privacyListManager.setDefaultListName("blacklist");
                    break;
                }
            }
        } catch (XMPPException e) {
            Log.e("abc", "get blacklist error , e = " + e.getMessage());
        } finally {
            // Runs on every path, including an XMPPException or a server list with no items, so
            // later reads of blacklist never see null.
            if (blacklist == null) {
                blacklist = new ArrayList();
            }
        }
    }

    /**
     * The invitation listener is added before rejoining, so invitations arriving while stored
     * rooms are being joined are also handled.
     */
    private void initMucListeners() {
        MultiUserChat.addInvitationListener(connection, new RoomInvitationListener(this));

        joinAllRooms(AppConfig.userName);
    }

    /**
     * Reads the nick name from the "personalInfo" preferences and falls back to the login user
     * name when it is missing or stored as an empty string.
     */
    private String getNickName() {
        SharedPreferences preferences = DsmApp.getContext().getSharedPreferences("personalInfo", Context.MODE_PRIVATE);
        String nickName = preferences.getString("nickName", AppConfig.userName);
        return TextUtils.isEmpty(nickName) ? AppConfig.userName : nickName;
    }

    /**
     * accept_all makes Smack approve every incoming subscription request automatically.
     * updateStatus then adds the user's own address to the roster if needed and publishes its
     * presence to listeners.
     */
    private void initRoster() {
        roster = connection.getRoster();
        if (roster != null) {
            roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            roster.addRosterListener(new FriendRosterListener(this));
            this.updateStatus(AppConfig.userName, getNickName());
        }
    }

    /**
     * Incoming event requests get Smack's default handling; event notifications from contacts go
     * to EventNotificationListener.
     */
    private void initMessageEventManager() {
        messageEventManager = new MessageEventManager(connection);
        messageEventManager.addMessageEventRequestListener(new DefaultMessageEventRequestListener());
        messageEventManager.addMessageEventNotificationListener(new EventNotificationListener(this));
    }

    /**
     * IBB_ONLY is a static flag in Smack, so in-band bytestreams are forced for every negotiator
     * in the process, not only this connection's.
     */
    private void initFileTransfer() {
        fileTransferManager = new CustomFileTransferManager(connection);
        FileTransferNegotiator.getInstanceFor(connection);
        FileTransferNegotiator.IBB_ONLY = true;
        fileTransferManager.addFileTransferListener(new ChatSession(this));
    }

    /**
     * Without participants, the avatar is built from the current user alone. Otherwise the array
     * is sized to the participant count, but only names that parse non-empty are filled in. For
     * example, three participants with one empty name give two names followed by one null slot.
     */
    @Override
    public Drawable getAvatarDrawable(Collection participants, String userName) {
        if (participants == null || participants.isEmpty()) {
            return AppComponents.getInstance().getAccountStore().getAvatarDrawable(userName, new String[] { AppConfig.userName });
        }
        String[] usersArray = new String[participants.size()];
        int index = 0;
        for (Object partiticipant : participants) {
            Affiliate participater = (Affiliate) partiticipant;
            Log.e(logTag, "getMUCUsers participant name = " + participater.getJid());
            String userJid = StringUtils.parseName(participater.getJid());
            if(!TextUtils.isEmpty(userJid)) {
                usersArray[index] = userJid;
                index++;
            }
        }
        return AppComponents.getInstance().getAccountStore().getAvatarDrawable(userName, usersArray);
    }

    /**
     * 初始化文件类型和设备名称
     */
    @Override
    public void initResources() {
        // Each type array is loaded from resources only once and kept in the shared AppConstants
        // fields.
        if (AppConstants.imageTypes == null) {
            AppConstants.imageTypes = DsmApp.getContext().getResources().getStringArray(R.array.im_image_type);
        }
        if (AppConstants.audioTypes == null) {
            AppConstants.audioTypes = DsmApp.getContext().getResources().getStringArray(R.array.im_audio_type);
        }
        if (AppConstants.videoTypes == null) {
            AppConstants.videoTypes = DsmApp.getContext().getResources().getStringArray(R.array.im_video_type);
        }
        // The device name is rebuilt only while it still holds the default "Android", so a later
        // call leaves an already-built name alone.
        if ("Android".equals(AppConstants.deviceName)) {
            Context context = DsmApp.getContext();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
            // keep only the last four digits of the device id
            if (!TextUtils.isEmpty(deviceId)) {
                // For example, an id of "1234567890" keeps "7890"; an id of four characters or
                // fewer is kept whole.
                int length = deviceId.length();
                if (length > 4) {
                    deviceId = deviceId.substring(length - 4, length);
                }
            }
            String deviceName = "";
            if (!TextUtils.isEmpty(Build.BRAND)) {
                deviceName = "" + Build.BRAND;
            }
            if (!TextUtils.isEmpty(Build.MODEL)) {
                deviceName = deviceName + "-" + Build.MODEL;
            }
            if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                deviceName = deviceName + "-android" + Build.VERSION.RELEASE;
            }
            // The result has the shape BRAND-MODEL-androidRELEASE-last4, with each part left out
            // when its source is empty; without a device id the trailing part and its dash are
            // dropped.
            if (TextUtils.isEmpty(deviceId)) {
                AppConstants.deviceName = deviceName;
            } else {
                AppConstants.deviceName = deviceName + "-" + deviceId;
            }
        }
    }

    @Override
    public synchronized void addFileTransferListener(FileTransferCallback listener) {
        // Replaces any earlier callback; startHeartbeat clears it again.
        messageListener = listener;
    }

    @Override
    public synchronized void addChatMessageListener(ChatMessageListener listener) {
        // Replaces any earlier listener; onNetworkChanged clears it.
        sessionListener = listener;
    }

    @Override
    public synchronized void addRoomEventListener(RoomEventListener listener) {
        // A listener already in the list is not added again, so each listener is called once per
        // event.
        if (!roomListeners.contains(listener)) {
            roomListeners.add(listener);
        }
    }

    @Override
    public synchronized void addStatusListener(StatusListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    @Override
    public synchronized void addMessageStatusListener(MessageStatusListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public synchronized void addRosterListener(AccountListener listener) {
        thirdPartyImAccountListener = listener;
    }

    @Override
    public synchronized void addFriendListener(FriendListener listener) {
        friendListener = listener;
    }

    /**
     * The screen's listener is wrapped, so a connection attempt shows loading, and either
     * finishing or failing hides it. A later call replaces the wrapper.
     */
    @Override
    public synchronized void addConnectionListener(final ConnectionListener listener) {
        // the screen shows loading while a connection attempt runs
        errorListener = new ConnectionErrorListener() {
            public void onConnectStart() {
                listener.showLoading();
            }

            public void onConnectFinish() {
                listener.hideLoading();
            }

            public void onConnectionError() {
                listener.hideLoading();
            }
        };
    }

    @Override
    public synchronized void addPresenceListener(PresenceListener listener) {
        if (!presenceListeners.contains(listener)) {
            presenceListeners.add(listener);
        }
    }

    @Override
    public synchronized void startHeartbeat() {
        // Clears the file-transfer callback set by addFileTransferListener; nothing else happens
        // here.
        messageListener = null;
    }

    @Override
    public synchronized void onNetworkChanged() {
        // Clears the chat message listener set by addChatMessageListener, so
        // updateMessageAndNotifyWithResource stops reporting.
        sessionListener = null;
    }

    /**
     * Loads the vCard for userName, making up to three attempts and stopping at the first that
     * does not throw. Whatever avatar the vCard holds afterwards is cached under userName.
     */
    @Override
    public void requestRoomInfo(final String userName) {
        if (TextUtils.isEmpty(userName) || !isLoggedIn()) {
            return;
        }
        VCard vcard = new VCard();
        for (int i = 0; i < 3; i++) {
            Log.e(logTag, "cacheTHirdIMFriendAvater uid = :" + userName + " and time is = :" + i);
            try {
                vcard.load(connection, userName);
            } catch (XMPPException e) {
                e.printStackTrace();
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
        if (vcard.getAvatar() != null) {
            AppHelper.getContactStore().cacheAvatar(vcard.getAvatar(), userName);
        }
    }

    /**
     * Builds a friend from the roster entry for userJid, or returns null for an empty id, a
     * missing roster or entry, or an entry on the "chat.example" server, compared
     * case-insensitively. The domain prefix picks the numeric type: msn 1, gtalk 2, icq 3, yahoo
     * 4, renren 5. Any other prefix leaves the type unset.
     */
    @Override
    public ThirdPartyIMFriend getFriend(String userJid) {
        if (TextUtils.isEmpty(userJid) || roster == null) {
            return null;
        }
        final RosterEntry entry = roster.getEntry(userJid);
        if (entry == null) {
            return null;
        }
        String friendName = entry.getName();
        String userName = entry.getUser();
        String userDomain = StringUtils.parseServer(userName);
        if (userDomain.equalsIgnoreCase("chat.example")) {
            return null;
        }
        ThirdPartyIMFriend friend = new ThirdPartyIMFriend();
        friend.setGatewayDomain(userDomain);
        friend.setUserName(userName);
        if (userDomain.startsWith("msn")) {
            friend.setType(1);
        } else if (userDomain.startsWith("gtalk")) {
            // For this prefix the display name is cut at its first "@", so "alice@host" becomes
            // "alice". A name that starts with "@" is kept whole, because the cut needs a position
            // above zero.
            int postion = friendName == null ? -1 : friendName.indexOf("@");
            if (postion > 0) {
                friendName = friendName.substring(0, postion);
            }
            friend.setType(2);
        } else if (userDomain.startsWith("yahoo")) {
            friend.setType(4);
        } else if (userDomain.startsWith("renren")) {
            friend.setType(5);
        } else if (userDomain.startsWith("icq")) {
            friend.setType(3);
        }
        friend.setName(friendName);
        return friend;
    }

    /**
     * 将第三方好友通知给好友监听
     */
    public void notifyFriendAdded(RosterEntry entry) {
        String friendName = entry.getName();
        String userName = entry.getUser();
        String userDomain = StringUtils.parseServer(userName);
        if (userDomain.equalsIgnoreCase("chat.example")) {
            return;
        }
        ThirdPartyIMFriend friend = new ThirdPartyIMFriend();
        friend.setGatewayDomain(userDomain);
        friend.setUserName(userName);
        if (userDomain.startsWith("msn")) {
            friend.setType(1);
        } else if (userDomain.startsWith("gtalk")) {
            int postion = friendName == null ? -1 : friendName.indexOf("@");
            if (postion > 0) {
                friendName = friendName.substring(0, postion);
            }
            friend.setType(2);
        } else if (userDomain.startsWith("yahoo")) {
            friend.setType(4);
        } else if (userDomain.startsWith("renren")) {
            friend.setType(5);
        } else if (userDomain.startsWith("icq")) {
            friend.setType(3);
        }
        friend.setName(friendName);
        if (friendListener != null) {
            friendListener.onFriendUpdated(friend);
        }
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }


    /**
     * 登录第三方账户
     *
     * @param userDomain  用户domain
     */
    public void autoLoginThirdParty(String userDomain) {
        Log.d(logTag, ">>>---- autoLoginThirdPartyIM" + userDomain);
        ThirdPartyAccountStore accountManager = ThirdPartyAccountManager.getInstance(DsmApp.getContext(), AppConfig.userName);
        synchronized (accountManager) {
            List accounts = accountManager.getAccounts();
            if (accounts == null || accounts.isEmpty()) {
                return;
            }
            for (Object item : accounts) {
                ThirdpartyIMAccount account = (ThirdpartyIMAccount) item;
                if (account.getGatewayDomain().equals(userDomain) && 1 == account.getIsAutoLogin()) {
                    if (login(account)) {
                        sendAvailablePresence(account);
                    }
                }
            }
        }
    }

    /**
     * Registers the account's credentials with its gateway. Any existing registration is first
     * removed through loginWithMode and the status set to 3; then a Registration SET carrying
     * username and password is sent and its reply awaited. On timeout or error the registration is
     * removed again and the status set to 4. On success availability is announced and the friend
     * listener is told friends were loaded.
     */
    @Override
    public boolean login(ThirdpartyIMAccount account) {
        if (account == null) {
            Log.e(logTag, "thirdpartyIMAccount is Null");
            return false;
        }
        if (!isLoggedIn()) {
            Log.e(logTag, "Don't connect the IM server..Please connect first...");
            return false;
        }
        this.loginWithMode(account, false);
        setAccountStatus(account, 3);
        Registration regIQ = new Registration();
        regIQ.setType(IQ.Type.SET);
        regIQ.setTo(account.getGatewayDomain());
        regIQ.addExtension(new RegistrationExtension());
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("username", account.getUserName());
        fields.put("password", account.getPassword());
        regIQ.setAttributes(fields);
        // The collector is created before sending so a fast reply cannot arrive unseen; it matches
        // only the reply with this packet id.
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(regIQ.getPacketID()));
        Log.e(logTag, "registration IQ === " + regIQ.getPacketID());
        IQ response;
        try {
            connection.sendPacket(regIQ);
            Log.e(logTag, "Time out ==== " + SmackConfiguration.getPacketReplyTimeout());
            // Waits four times the Smack reply timeout; with a 5000 ms setting the limit is 20000
            // ms.
            response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout() * 4);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, so the collector is always removed from the connection.
            collector.cancel();
        }
        if (response == null) {
            Log.e(logTag, "registerThirdIMAccount Server timed out");
            this.loginWithMode(account, false);
            setAccountStatus(account, 4);
            return false;
        }
        if (response.getType() == IQ.Type.ERROR) {
            Log.e(logTag, "response IQ === " + response.toXML());
            Log.e(logTag, "Error registerThirdIMAccount user");
            this.loginWithMode(account, false);
            setAccountStatus(account, 4);
            return false;
        } else {
            Log.e(logTag, "Register user " + account.getUserName() + " success ");
            Log.e(logTag, "response IQ === " + response.toXML());
            sendAvailablePresence(account);
            if (friendListener != null) {
                friendListener.onFriendsLoaded();
            }
            return true;
        }
    }

    /**
     * Sends a Registration SET with a "remove" attribute to the account's gateway and waits for
     * the reply. The status is set to 3 while waiting. A timeout sets status 4 and returns true.
     * An error sets 4 for code 407 and otherwise restores the earlier status, then returns false.
     * Success sets 4, clears the friend list through the listener and returns true.
     */
    @Override
    public boolean loginWithMode(ThirdpartyIMAccount account, boolean showFlag) {
        if (!isLoggedIn()) {
            Log.e(logTag, "Don't connect the IM server..Please connect first...");
            return false;
        }
        // Kept so a non-407 error can put the account back to the status it had before this call.
        int status = account.getStatus();
        setAccountStatus(account, 3);
        Registration regIQ = new Registration();
        regIQ.setType(IQ.Type.SET);
        regIQ.setTo(account.getGatewayDomain());
        regIQ.setAttributes(java.util.Collections.singletonMap("remove", ""));
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(regIQ.getPacketID()));
        Log.e(logTag, "unRegisterThirdPartyIMAccount registration IQ === " + regIQ.toXML());
        IQ response;
        try {
            connection.sendPacket(regIQ);
            response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout() * 4);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            collector.cancel();
        }
        if (response == null) {
            Log.e(logTag, "unRegisterThirdPartyIMAccount Server timed out");
            setAccountStatus(account, 4);
            return true;
        }
        if (response.getType() == IQ.Type.ERROR) {
            Log.e(logTag, "Error unregistering user");
            Log.e(logTag, "unRegisterThirdPartyIMAccount response IQ === " + response.toXML());
            if (407 == response.getError().getCode()) {
                Log.e(logTag, "unregistrate error : registration required.");
                setAccountStatus(account, 4);
            } else {
                setAccountStatus(account, status);
            }
            return false;
        } else {
            Log.e(logTag, "Unregister user " + account.getUserName() + " success ");
            Log.e(logTag, "unRegisterThirdPartyIMAccount response IQ === " + response.toXML());
            setAccountStatus(account, 4);
            if (friendListener != null) {
                friendListener.onFriendsCleared();
            }
            return true;
        }
    }

    /**
     * Re-sends the user's current presence mode with sign as the status text and always returns
     * true, whatever setPresence reports.
     */
    @Override
    public boolean isOnline(String sign) {
        Log.i(logTag, "into method updateSign , sign = " + sign);
        setPresence(getPresenceMode(), sign);
        Log.i(logTag, "out method updateSign , sign = " + sign);
        return Boolean.TRUE;
    }

    /**
     * Stores the message and notifies listeners with type 0 before sending, so the message is
     * saved even when the group send fails.
     */
    @Override
    public boolean trySendMessage(String jid, ChatMessage chatMessage) {
        sendingToThirdParty = true;
        chatMessage.setId(messageStore.insertMessage(chatMessage));
        notifyMessageListeners(0, chatMessage);
        return sendMucTextMessage(jid, chatMessage.getMessage());
    }

    /**
     * Returns false without sending when there is no roster or no connection. A null mode sends an
     * unavailable presence. Otherwise it sends an available one with priority 0; for example,
     * Mode.away becomes "away" and sets myStatus to me_state_away.
     */
    @Override
    public boolean setPresence(Presence.Mode mode, String signStr) {
        if (roster == null || !isConnected()) {
            Log.e(logTag, "Invalid Mode Set Error");
            return Boolean.FALSE;
        }

        Presence myPresence = null;
        String modeStr = null;
        if (mode != null) {
            myPresence = new Presence(Presence.Type.available, signStr, 0, mode);
            modeStr = mode.toString();
        } else {
            myPresence = new Presence(Presence.Type.unavailable);
            modeStr = Presence.Type.unavailable.toString();
        }

        connection.sendPacket(myPresence);
        updateUserStatus(modeStr);
        // The from address is set only after sending, just for the copy handed to listeners, so
        // they can tell it is the user's own presence on this device.
        myPresence.setFrom(ImMessageUtils.toFullJid(AppConfig.userName)+"/"+AppConstants.deviceName);
        notifyPresenceListeners(myPresence);
        return Boolean.TRUE;
    }

    @Override
    public void clearSession() {
        // Stopping runs on its own thread, so the caller does not block on network shutdown.
        new Thread(new StopChatServiceTask(this)).start();
    }

    /**
     * Picks offline or online file sending for one contact. Only "im" messages have the user name
     * turned into a roster address first. The offline path is used when the send-offline setting
     * is on or the contact's presence is unavailable, which Smack also returns when it knows no
     * presence at all.
     */
    @Override
    public void sendFileMessage(String mucName, long fileSize, ChatMessage message, String userName) {
        if (roster == null) {
            Log.e(logTag, "send file error,mRoster is Null");
            ImMessageUtils.showToast(DsmApp.getContext(), DsmApp.getContext().getResources().getString(R.string.im_login_wait));
            return;
        }
        String jid = userName;
        if (!"im".equals(message.getType())) {
            jid = userName;
        } else {
            jid = changeToImAccount(userName);
        }
        Presence presence = roster.getPresence(jid);
        if (ChatSettings.getInstance().isSendOff()) {
            sendOfflineFileAsync(mucName, message, jid);
        } else if (presence.getType() == Presence.Type.unavailable) {
            Log.e(logTag, "send offline file");
            sendOfflineFileAsync(mucName, message, jid);
        } else {
            Log.e(logTag, "send online file");
            sendFileInThread(mucName, message, jid);
        }
    }

    @Override
    public List getFriends() {
        if (isConnected()) {
            Roster roster = connection.getRoster();
            Collection rosterEntries = roster.getEntries();
            for (Object rosterEntry1 : rosterEntries) {
                RosterEntry rosterEntry = (RosterEntry) rosterEntry1;
                Log.e(logTag, "rosterEntry.getUser()==" + rosterEntry.getUser() + "  rosterEntry.getName()==" + rosterEntry.getName() + "  rosterEntry.getStatus()==" + rosterEntry.getStatus() + "  rosterEntry.getType()==" + rosterEntry.getType());
            }
        }
        return null;
    }

    /**
     * Makes sure userName has a roster entry that the user is subscribed to, then publishes the
     * contact's current presence to presence listeners. An entry is created when it is missing, or
     * when its subscription type is from, none or remove. A failure to create the entry is only
     * logged, and the presence step still runs.
     */
    @Override
    public void updateStatus(String userName, String friendName) {
        if (TextUtils.isEmpty(userName) || roster == null || !isLoggedIn()) {
            Log.e(logTag, "get user status, user is null");
            return;
        }
        userName = userName.trim();
        String jid = ImMessageUtils.toFullJid(userName);
        try {
            if (TextUtils.isEmpty(jid)) {
                Log.e(logTag, "in method getFriendStatus jid is null");
                return;
            }
            if (!roster.contains(jid)) {
                roster.createEntry(jid, friendName, null);
            } else {
                final RosterEntry rosterEntry = roster.getEntry(jid);
                if (rosterEntry == null) {
                    roster.createEntry(jid, friendName, null);
                } else {
                    final RosterPacket.ItemType type = rosterEntry.getType();
                    if (type == RosterPacket.ItemType.from || type == RosterPacket.ItemType.none
                            || type == RosterPacket.ItemType.remove) {
                        roster.createEntry(jid, friendName, null);
                    }
                }
            }
        } catch (XMPPException e) {
            Log.e(logTag, "create entry error!" + e.getMessage());
        } catch (Exception ex) {
            Log.e(logTag, "create entry error!" + ex.getMessage());
        }
        // The presence lookup uses the address from changeToImAccount, while entry creation uses
        // the bare address from toFullJid.
        String imJid = changeToImAccount(userName);
        Presence presence = roster.getPresence(imJid);
        if (presence != null) {
            notifyPresenceListeners(presence);
            Log.e(logTag, "in method getFriendStatus jid = " + jid + " , status = " + presence.getType());
        }
    }

    /**
     * Joins the room, then invites each friend by roster address with no reason text; the list
     * entries must be Strings.
     */
    @Override
    public void inviteToRoom(String jid, List inviteFirends) {
        if (!isConnected() || TextUtils.isEmpty(jid) || inviteFirends == null || inviteFirends.size() == 0) {
            return;
        }
        MultiUserChat muc = getRoom(jid);
        if (muc != null) {
            for (Object friendName : inviteFirends) {
                muc.invite(changeToImAccount((String) friendName), null);
            }
        }
    }

    /**
     * Asks a gateway whether the user is already registered there. With no Registration reply, or
     * one without a "registered" attribute, auto-login is attempted only when doconnect is true. A
     * registered reply is handed to registerAccountFromIq. reconnectEnabled is set true before any
     * check, so it is reset even when the call returns early.
     */
    @Override
    public void setAvailable(String fromjid, boolean doconnect) {
        reconnectEnabled = true;
        Log.d(logTag, ">>>---- reconnectThirdPartyIM" + fromjid);
        if (TextUtils.isEmpty(fromjid) || !isLoggedIn()) {
            Log.d(logTag, ">>>---- reconnectThirdPartyIM   error" + fromjid);
            return;
        }
        RegistrationQuery rlQuery = new RegistrationQuery(this);
        rlQuery.setType(IQ.Type.GET);
        rlQuery.setTo(fromjid);
        // Created before sending so the reply is caught; it is cancelled on both the exception
        // path and the normal path.
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(rlQuery.getPacketID()));
        try {
            connection.sendPacket(rlQuery);
        } catch (Exception e) {
            e.printStackTrace();
            collector.cancel();
            return;
        }
        // an error reply (no such gateway) carries no registration
        Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        Registration result = reply instanceof Registration ? (Registration) reply : null;
        collector.cancel();
        // A Registration reply counts as registered only when its attributes contain the
        // "registered" key.
        if (result == null || !result.getAttributes().containsKey("registered")) {
            if (doconnect) {
                Log.d(logTag, ">>>---- reconnectThirdPartyIM  no  Registered" + fromjid);
                autoLoginThirdParty(fromjid);
            }
        } else {
            Log.d(logTag, ">>>---- reconnectThirdPartyIM  isRegistered" + fromjid);
            registerAccountFromIq(result, fromjid, doconnect);
        }
    }


    /**
     * Third-party addresses are skipped. Others are turned into roster addresses and get a
     * displayed notification, with alias passed as the packet id argument.
     */
    @Override
    public void setFriendAlias(String jid, String alias) {
        if (jid == null || alias == null || !isConnected()) {
            Log.e(logTag, "sendDisplayedNotification fail");
            return;
        }
        if (!ImMessageUtils.isThirdPartyJid(jid)) {
            jid = changeToImAccount(jid);
            if (messageEventManager != null) {
                messageEventManager.sendDisplayedNotification(jid, alias);
            }
        }
    }

    /**
     * Has a side effect: whenever the connection is missing or down, it starts the reconnect
     * thread before returning false.
     */
    @Override
    public boolean isConnected() {
        if (connection != null && connection.isConnected()) {
            return true;
        } else {
            Log.e(logTag, "Do not connect to im server");
            startReconnectThread();
            return false;
        }
    }

    /**
     * Third-party addresses are skipped; others get a delivered notification, with groupName
     * passed as the packet id argument.
     */
    @Override
    public void setFriendGroup(String jid, String groupName) {
        if (jid == null || groupName == null || !isConnected()) {
            Log.e(logTag, "sendDisplayedNotification fail");
            return;
        }
        if (!ImMessageUtils.isThirdPartyJid(jid)) {
            jid = changeToImAccount(jid);
            if (messageEventManager != null) {
                messageEventManager.sendDeliveredNotification(jid, groupName);
            }
        }
    }

    /**
     * Unlike its siblings, this also requires an authenticated session before sending the
     * composing notification with groupName as the packet id.
     */
    @Override
    public void joinGroup(String jid, String groupName) {
        if (jid == null || groupName == null || !isConnected()) {
            Log.e(logTag, "sendDisplayedNotification fail");
            return;
        }
        if (!ImMessageUtils.isThirdPartyJid(jid)) {
            jid = changeToImAccount(jid);
            if (messageEventManager != null && isLoggedIn()) {
                messageEventManager.sendComposingNotification(jid, groupName);
            }
        }
    }

    /**
     * Third-party addresses are skipped; others get a cancelled notification for the given packet
     * id.
     */
    @Override
    public void setRoomNickname(String jid, String packetId) {
        if (jid == null || packetId == null || !isConnected()) {
            Log.e(logTag, "sendDisplayedNotification fail");
            return;
        }
        if (!ImMessageUtils.isThirdPartyJid(jid)) {
            jid = changeToImAccount(jid);
            if (messageEventManager != null) {
                messageEventManager.sendCancelledNotification(jid, packetId);
            }
        }
    }


    /**
     * 发送消息列表中的消息
     */
    @Override
    public void addFriends(List messages) {
        notifyMessageListeners(1, messages.get(0));
        for (Object item : messages) {
            final ChatMessage messageItem = (ChatMessage) item;
            if ("sms".equals(messageItem.getType())) {
                new Thread(new SmsSendTask(this, messageItem)).start();
            } else if ("im".equals(messageItem.getType()) || "msn".equals(messageItem.getType())
                    || "gtalk".equals(messageItem.getType()) || "icq".equals(messageItem.getType())
                    || "yahoo".equals(messageItem.getType())) {
                if (!isConnected()) {
                    continue;
                }
                String friendNumber = messageItem.getFriendNumber();
                friendNumber = changeToImAccount(friendNumber);
                final Message msg = new Message(friendNumber, Message.Type.chat);
                msg.setBody(messageItem.getMessage());
                msg.setFrom(fullJid);
                MessageEventManager.addNotificationsRequests(msg, true, true, true, true);
                messageItem.setPacketId(msg.getPacketID());
                messageItem.setStatus("sended");
                // Stored as "sended" before the packet is sent, and listeners are told with type 0
                // only after the send.
                messageItem.setId(messageStore.insertMessage(messageItem));
                connection.sendPacket(msg);
                notifyMessageListeners(0, messageItem);
            }
        }
    }

    /**
     * Same group send as trySendMessage, but it sets the flag to false and does not store the
     * message or notify listeners.
     */
    @Override
    public boolean isFriendOf(String jid, String message) {
        sendingToThirdParty = false;
        return sendMucTextMessage(jid, message);
    }

    /**
     * Sends to the friend number exactly as stored, without converting it through the roster.
     */
    @Override
    public void resendMessage(ChatMessage message) {
        if (message == null) {
            Log.e(logTag, "in method sendThirdPartyMessage chatMessage is Null");
            return;
        }
        sendChatMessage(message.getFriendNumber(), message);
    }

    /**
     * Converts the friend number through the roster first, so the send goes to the contact's
     * current resource when one is known.
     */
    @Override
    public void deleteMessage(ChatMessage message) {
        if (message == null) {
            Log.e(logTag, "in method sendIMMessage chatMessage is Null");
            return;
        }
        String chatJid = message.getFriendNumber();
        chatJid = changeToImAccount(chatJid);
        sendChatMessage(chatJid, message);
    }

    /**
     * Checks authentication rather than just the socket, and unlike isConnected it never starts a
     * reconnect.
     */
    @Override
    public boolean isLoggedIn() {
        if (connection != null && connection.isAuthenticated()) {
            return true;
        } else {
            Log.e(logTag, "XMPPConnection not Connection service");
            return false;
        }
    }

    @Override
    public synchronized void removeRoomEventListener(RoomEventListener listener) {
        roomListeners.remove(listener);
    }

    @Override
    public synchronized void removeStatusListener(StatusListener listener) {
        messageListeners.remove(listener);
    }

    @Override
    public synchronized void removeMessageStatusListener(MessageStatusListener listener) {
        statusListeners.remove(listener);
    }

    @Override
    public synchronized void removeFriendListener(FriendListener listener) {
        // Clears the single friend listener no matter which listener is passed in.
        friendListener = null;
    }

    @Override
    public synchronized void removePresenceListener(PresenceListener listener) {
        presenceListeners.remove(listener);
    }

    /**
     * Reports whether the user's full address is on the local blacklist. The answer is false for
     * an empty name, or before loadBlacklist has created the privacy manager.
     */
    @Override
    public boolean hasFriend(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return Boolean.FALSE;
        }
        if (privacyListManager == null || blacklist == null) {
            return Boolean.FALSE;
        }
        userName = ImMessageUtils.toFullJid(userName);

        for (Object aBlacklist : blacklist) {
            PrivacyItem item = (PrivacyItem) aBlacklist;
            if (item.getValue().equals(userName)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Despite the read-marking role suggested by the call, this removes the message: "sms"
     * messages through MessageUtil, all others from the message store with any pending transfer
     * cancelled. Listeners are then told with type 2.
     */
    @Override
    public void markMessageRead(ChatMessage message) {
        if (message == null) {
            Log.e(logTag, "chatMessage is Null");
            return;
        }
        if ("sms".equals(message.getType())) {
            MessageUtil.deleteSms(message.getId());
        } else {
            messageStore.deleteMessageById(message.getId());
            cancelPendingTransfer(message);
        }
        notifyMessageListeners(2, message);
    }

    /**
     * Stores message as a received "im" text from the contact, already marked "displayed", then
     * notifies listeners with type 0.
     */
    @Override
    public void addContact(ChatContactInfo contact, String message) {
        if (contact == null || TextUtils.isEmpty(contact.getJid()) || TextUtils.isEmpty(message)) {
            return;
        }
        ChatMessage friendMessage = ImMessageUtils.createReceiveMessage(DsmApp.getContext(), contact.getJid(), message, "im", "text");
        friendMessage.setStatus("displayed");
        friendMessage.setId(messageStore.insertMessage(friendMessage));
        notifyMessageListeners(0, friendMessage);
    }

    /**
     * Listeners hear about the message only while a chat or group chat screen is on top, or when
     * the top screen cannot be determined.
     */
    @Override
    public void updateMessage(ChatMessage message) {
        if (isChatActivityForeground() || isMultiUserChatForeground()) {
            notifyMessageListeners(0, message);
        }
    }


    /**
     * With the send-offline setting on, one background task sends to all contacts. Otherwise each
     * contact gets its own transfer thread, with no room name. The method returns null on every
     * path.
     */
    @Override
    public ChatMessage buildMessage(long id, ChatMessage message, List chatContacts) {
        if (roster == null) {
            Log.e(ThirdPartyImManager.logTag, "send file error,mRoster is Null");
            ImMessageUtils.showToast(DsmApp.getContext(), DsmApp.getContext().getResources().getString(R.string.im_login_wait));
            return null;
        }
        if (ChatSettings.getInstance().isSendOff()) {
            this.sendMessageAsync(message, chatContacts);
        } else {
            Iterator iterator = chatContacts.iterator();
            while (iterator.hasNext()) {
                ChatContactInfo contact = (ChatContactInfo) iterator.next();
                this.sendFileInThread(null, message, contact.getJid());
            }
        }
        return null;
    }


    /**
     * Only a non-blank number accepted by PhoneNumberUtils.isGlobalPhoneNumber is used; listeners
     * are notified before the background phone send starts.
     */
    @Override
    public void sendMessageTo(final ChatMessage msgSendMID, final String number) {
        if (msgSendMID == null || number == null || "".equals(number.trim()) || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            return;
        }
        this.notifyMessageListeners(0, msgSendMID);
        new Thread(new PhoneSendTask(this, number, msgSendMID)).start();
    }

    @Override
    public void sendMessage(ChatMessage message) {
        // Only notifies listeners with type 1; nothing is sent over the connection.
        this.notifyMessageListeners(1, message);
    }


    /**
     * Joins the room named by inviteFrom, then invites jid by its roster address.
     */
    @Override
    public void acceptInvite(String inviteFrom, String jid) {
        if (!isConnected() || TextUtils.isEmpty(inviteFrom) || TextUtils.isEmpty(jid)) {
            return;
        }
        MultiUserChat muc = getRoom(inviteFrom);
        if (muc != null) {
            muc.invite(changeToImAccount(jid), null);
        }
    }

    /**
     * Creates a new group room named after jid, joins it under the user's nick name, saves it as a
     * created room stamped with the current time, and tells room listeners with type 0. Returns
     * false when disconnected or when any step throws.
     */
    @Override
    public boolean isFriendInvited(String jid) {
        boolean createRoom = false;
        if (!isConnected()) {
            return createRoom;
        }
        try {
            final String nickName = getNickName();
            MultiUserChat muc = new MultiUserChat(connection, ImMessageUtils.toConferenceJid(jid));
            muc.create(nickName);
            // Submitting an empty submit form accepts the server's default room configuration,
            // which unlocks a newly created room.
            Form form = new Form(Form.TYPE_SUBMIT);
            muc.sendConfigurationForm(form);
            muc.join(nickName);
            MUCRoom mucRoom = new MUCRoom(AppConfig.userName, jid, MUCType.CREATE, System.currentTimeMillis() + "");
            mucRoomStore.saveRoom(mucRoom);
            notifyRoomListeners(0, mucRoom);
            createRoom = true;
        } catch (XMPPException e) {
            Log.e(logTag, "createRoom method is error , e = " + e.getMessage());
        } catch (Exception e) {
            Log.e(logTag, "createRoom method is error , e = " + e.getMessage());
        }
        return createRoom;
    }

    /**
     * Builds a MultiUserChat for the room's conference address and joins it under the nick name
     * when not already joined. Returns null when disconnected, for an empty jid, or when joining
     * throws.
     */
    @Override
    public MultiUserChat getRoom(String jid) {
        if (!isConnected() || TextUtils.isEmpty(jid)) {
            return null;
        }
        MultiUserChat muc = null;
        try {
            final String nickName = getNickName();
            muc = new MultiUserChat(connection, ImMessageUtils.toConferenceJid(jid));
            if (!muc.isJoined()) {
                muc.join(nickName);
            }
        } catch (XMPPException e) {
            Log.e(logTag, "joinRooms method is error , e = " + e.getMessage());
            muc = null;
        } catch (Exception e) {
            Log.e(logTag, "joinRooms method is error , e = " + e.getMessage());
            muc = null;
        }
        return muc;
    }

    @Override
    public void removeFriend(String userName) {
        // Deletes every stored message exchanged with userName for the current account id, then
        // notifies listeners with type 3.
        messageStore.deleteMessagesByFriend(userName, MessageUtil.getDsmId());
        notifyMessageListeners(3, userName);
    }

    /**
     * Order matters: the room's messages are deleted first, then the stored room record, then
     * listeners are told with type 1, and only then is the room left on the server.
     */
    @Override
    public void removeRoom(String jid) {
        if (!isConnected() || TextUtils.isEmpty(jid)) {
            return;
        }
        try {
            // delete the messages of the room
            messageStore.deleteMessagesByFriend(ImMessageUtils.toConferenceJid(jid), AppConfig.userName);
            final MUCRoom mucRoom = mucRoomStore.getRoom(AppConfig.userName, jid);
            // Returning here still leaves the messages deleted, because that step ran first.
            if (mucRoom == null) {
                Log.e(logTag, "quit room mucRoom is null");
                return;
            }
            // delete the room
            mucRoomStore.deleteRoom(mucRoom.getId());
            // notify room listeners
            notifyRoomListeners(1, mucRoom);
            // leave chat
            MultiUserChat mulChat = getRoom(jid);
            if (mulChat != null) {
                mulChat.leave();
            }
        } catch (Exception ex) {
            Log.e(logTag, "destroy room error , e = " + ex.getMessage());
        }
    }


    /**
     * Sends a registration removal for every stored account while holding the account store's
     * monitor.
     */
    @Override
    public void refreshFriends() {
        if (!isLoggedIn()) {
            Log.e(ThirdPartyImManager.logTag, "Don't connect the IM server..Please connect first...");
        } else {
            ThirdPartyAccountStore accountManager = ThirdPartyAccountManager.getInstance(DsmApp.getContext(), AppConfig.userName);
            synchronized (accountManager) {
                List accounts = accountManager.getAccounts();
                for (Object account : accounts) {
                    ThirdPartyImManager.this.loginWithMode((ThirdpartyIMAccount) account, false);
                }
            }
        }
    }

    /**
     * Adds the user to the blacklist and pushes the updated list to the server as the default
     * list. If the user is already on the list it returns true without contacting the server.
     */
    @Override
    public boolean isFriendBlocked(String friendUid) {
        if (TextUtils.isEmpty(friendUid) || !isConnected()) {
            return false;
        }
        friendUid = ImMessageUtils.toFullJid(friendUid);
        for (Object aBlacklist : blacklist) {
            if (((PrivacyItem) aBlacklist).getValue().equals(friendUid)) {
                Log.e("abc", "jid has in blacklist");
                return true;
            }
        }
        // Deny rule (allow false) with order 1, matching the full address and filtering messages
        // only.
        PrivacyItem item = new PrivacyItem(PrivacyItem.Type.jid.toString(), false, 1);
        item.setValue(friendUid);
        item.setFilterMessage(true);
        try {
            blacklist.add(item);
            privacyListManager.updatePrivacyList("blacklist", blacklist);
            privacyListManager.setDefaultListName("blacklist");
            return true;
        } catch (XMPPException e) {
            Log.e("abc", "add im user to blacklist error,e =" + e.getMessage());
            return false;
        }
    }

    /**
     * Removes the user from the local blacklist and pushes the list to the server. It returns true
     * even when the user was not on the list, and false only on empty input, no connection, or a
     * server error.
     */
    @Override
    public boolean isRoomOwner(String username) {
        if (TextUtils.isEmpty(username) || !isConnected()) {
            return false;
        }
        try {
            username = ImMessageUtils.toFullJid(username);
            PrivacyItem needRemoveItem = null;
            for (Object aBlacklist : blacklist) {
                final PrivacyItem item = (PrivacyItem) aBlacklist;
                if (item.getValue().equals(username)) {
                    needRemoveItem = item;
                    break;
                }
            }
            if (needRemoveItem != null) {
                blacklist.remove(needRemoveItem);
                privacyListManager.updatePrivacyList("blacklist", blacklist);
            }
            return true;
        } catch (XMPPException e) {
            Log.e("abc", "remove im user to blacklist error,e =" + e.getMessage());
        }
        return false;
    }

    @Override
    public OfflineFileTask getRoster() {
        // Each call returns a new OfflineFileTask bound to this manager.
        return new OfflineFileTask(this);
    }

    /**
     * Returns null only when disconnected or given an empty jid. A room that cannot be joined, or
     * a failed member query, gives an empty list instead.
     */
    @Override
    public List getRoomMembers(String jid) {
        if (!isConnected() || TextUtils.isEmpty(jid)) {
            return null;
        }
        MultiUserChat muc = getRoom(jid);
        final List result = new ArrayList();
        try {
            if (muc == null) {
                Log.e(logTag, "getMUCUsers participant muc null");
            } else {
                Collection participants = muc.getMembers();
                for (Object partiticipant : participants) {
                    Affiliate participater = (Affiliate) partiticipant;
                    Log.e(logTag, "getMUCUsers participant name = " + participater.getJid());
                    result.add(participater);
                }
            }
        } catch (XMPPException e) {
            Log.e(logTag, "getMUCUsers method is error , e = " + e.getMessage());
        } catch (Exception e) {
            Log.e(logTag, "getMUCUsers method is error , e = " + e.getMessage());
        }
        return result;
    }

    @Override
    public String getLoginUser() {
        String status = "";
        try {
            // myStatus holds a string resource id, which is resolved to text here; an empty string
            // is returned if the lookup throws.
            status = DsmApp.getContext().getResources().getString(myStatus);
        } catch (Exception e) {
            Log.e(logTag, "e = " + e.getMessage() + "mySelfStatus = " + myStatus);
        }
        return status;
    }

    /**
     * Maps element name and namespace pairs to parsers in the shared Smack ProviderManager.
     * initConnection calls this before connecting, so incoming extensions and IQs are parsed into
     * typed objects. The final group registers parsers for the app's own event namespaces: offline
     * files, friend requests, followers, comments and feeds.
     */
    public void registerProviders(ProviderManager pm) {
        pm.addExtensionProvider("x", "jabber:x:event", new MessageEventProvider());
        pm.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());


        pm.addExtensionProvider("data", "http://jabber.org/protocol/ibb", new DataPacketProvider());
        pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MUCUserProvider());
        pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());


        pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner", new MUCOwnerProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin", new MUCAdminProvider());
        pm.addExtensionProvider("query", "http://jabber.org/protocol/muc#user", new MUCUserProvider());
        pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());


        pm.addIQProvider("si", "http://jabber.org/protocol/si", new StreamInitiationProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams", new BytestreamsProvider());

        pm.addIQProvider("open", "http://jabber.org/protocol/ibb", new OpenIQProvider());
        pm.addIQProvider("data", "http://jabber.org/protocol/ibb", new DataPacketProvider());
        pm.addIQProvider("close", "http://jabber.org/protocol/ibb", new CloseIQProvider());

        pm.addExtensionProvider("offlinefile", "jabber:offlinefile:event", new OfflineFileEventProvider());

        //Friend request
        pm.addExtensionProvider("sendfriendrequest", "jabber:sendfriendrequest:event", new SendFriendRequestEventProvider());
        pm.addExtensionProvider("newfriend", "jabber:newfriend:event", new FriendInviteEventProvider());
        pm.addExtensionProvider("cancelRequest", "jabber:cancelRequest:event", new CancelRequestEventProvider());

        //Follower
        pm.addExtensionProvider("follower", "jabber:follower:event", new FollowerEventProvider());

        //Comment
        pm.addExtensionProvider("newcomment", "jabber:comment:event", new CommentEventProvider());

        //Feed
        pm.addExtensionProvider("newfeed", "jabber:newfeed:event", new FeedEventProvider());

        pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());
    }

    /**
     * Cancels every tracked transfer, then empties the map; an empty map is left untouched.
     */
    public void cancelAllTransfers() {
        Log.e(logTag, "cancel all transfer");
        if (!transferTasks.isEmpty()) {
            for (Object o : transferTasks.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                cancelTransfer(entry.getValue());
            }
            transferTasks.clear();
        }
    }

    /**
     * Set true by trySendMessage and false by isFriendOf just before each group send.
     */
    boolean sendingToThirdParty = false;

}
