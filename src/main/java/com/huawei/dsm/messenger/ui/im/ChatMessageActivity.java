/*
 * Runs one conversation screen whose send, header, menu and draft behaviour all branch on
 * contactInfo.getUserType(). onCreate reads a ChatContactInfo from the launch intent (or rebuilds
 * one from a shortcut's JID), derives imJid and phoneNumber from it, then builds the header,
 * registers chatListener on the shared ThirdPartyIMService, fills the list and input views and
 * starts loader threads. Outgoing text, files, images, recordings and locations go through helper
 * methods that end in an imManager call, an SMS helper or the chat adapter, and several stop early
 * for a reserved-domain JID. The public static accessors hand private fields and methods to the
 * separate listener, task and handler classes built with this activity, so those classes read and
 * change the same state. The back key and onDestroy unregister chatListener, and onDestroy also
 * saves or deletes the draft and refreshes the conversation list.
 */
package com.huawei.dsm.messenger.ui.im;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.service.LocationListener;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.friend.ThirdpartyFriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.im.recoder.RecroderView;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;
import com.huawei.dsm.messenger.ui.message.SendBlessingActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.jivesoftware.smack.util.StringUtils;

import unnamed.MessageManager;
import unnamed.AppPaths;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppHelper;
import unnamed.PhoneTextUtil;
import unnamed.UiSettings;
import unnamed.ImageUtil;
import unnamed.MessageUtil;
import unnamed.DialogUtil;
import unnamed.EmojiSpanUtil;
import unnamed.PersonalCentersLauncher;
import unnamed.FileTransferCallback;
import unnamed.ChatMessageListener;
import unnamed.ThirdPartyIMService;
import unnamed.MessageStore;
import unnamed.StatusListener;
import unnamed.MessageStatusListener;
import unnamed.PresenceListener;
import unnamed.SqliteDraftDao;
import unnamed.ThirdPartyImManager;
import unnamed.ChatMessageManager;
import unnamed.ChatSessionHandler;
import unnamed.ImMessageUtils;
import unnamed.MessageLogic;
import unnamed.ChatSettings;
import unnamed.ImageSize;
import unnamed.ViewUtil;
import unnamed.BlacklistManager;
import unnamed.FileHelper;
import unnamed.AudioAttachmentUtil;
import unnamed.LocationFetcher;
import unnamed.CommunicationLogPanel;
import unnamed.FullScreenDialog;
import unnamed.VoiceRecordHandler;
import unnamed.ChatUserTypeClickListener;
import unnamed.SpeakButtonTouchListener;
import unnamed.DrawButtonClickListener;
import unnamed.AttachButtonClickListener;
import unnamed.QueryImMessageTask;
import unnamed.QuerySmsMessageTask;
import unnamed.ScrollToBottomTask;
import unnamed.FaceItemClickListener;
import unnamed.BlacklistCancelClickListener;
import unnamed.BlacklistConfirmClickListener;
import unnamed.ChatServiceConnection;
import unnamed.ClearChatCancelListener;
import unnamed.DeleteMessagesListener;
import unnamed.AccessoryChoiceListener;
import unnamed.ChatLocationReceiver;
import unnamed.MessageMenuListener;
import unnamed.AttachmentSendCallback;
import unnamed.MessageUpdateListener;
import unnamed.ChatLocationListener;
import unnamed.ChatMessageHandler;
import unnamed.FirstMessageHintCloseListener;
import unnamed.ShareContactListener;
import unnamed.OpenContactListener;
import unnamed.ViewClickListener;
import unnamed.AttachPanelToggleListener;
import unnamed.ComposingTextWatcher;
import unnamed.ComposingCancelTask;
import unnamed.EmojiPanelToggleListener;
import unnamed.CallInviteClickListener;
import unnamed.HideEmojiPanelListener;
import unnamed.ChatBackgroundDrawable;
import unnamed.FriendInfoLoader;
import unnamed.VoiceRecordLongClickListener;
import unnamed.SendClickListener;
import unnamed.ChatMessageAdapter;
import unnamed.AttachMenuAdapter;
import unnamed.MediaRecorderManager;

/**
 * IM聊天界面的Activity,不管是短信还是IM都使用此Activity
 * 用户类型: 1-3 IM用户, 4-5 短信用户, 6-9 第三方IM用户(MSN, GTalk, ICQ, Yahoo)
 */
public class ChatMessageActivity extends AppStoreActivity implements AdapterView.OnItemLongClickListener {
    
    /**
     * Used as the log tag throughout and returned by getLogTag.
     */
    private static final String className = ChatMessageActivity.class.getName();
    
    /**
     * Set in initManagers from ChatMessageManager.getInstance(); read by updateChangeToImItem
     * (hasMessages) and markMessagesDisplayed (markAsRead).
     */
    private MessageStore messageManager;

    /**
     * Created in initManagers with handler and contactInfo and registered as status,
     * message-status and presence listener on imManager. cleanupManagers removes all three
     * registrations. The type-switch menu items pass it the changed contact.
     */
    private ChatSessionHandler chatListener;
    
    //chat head ,personal detail info
    private TextView nameView;
    private TextView signView;
    /**
     * Assigned from outside through setAvatarBitmap; onDestroy recycles it when it is still live.
     */
    private Bitmap avatarBitmap;
    private ImageView statusIconView;
    private ImageView userFaceView;
    private TextView inviteView;
    private ImageView callButton;
    
    private ImageView accessoryPhotoButton;
    private ImageView accessoryImageButton;
    private ImageView accessoryLocationButton;
    private ImageView accessoryRecordButton;
    private ImageView accessoryFileButton;
    private ImageView accessoryVideoButton;
    
    /**
     * Can be replaced through setTimer. cleanupManagers cancels it, and the switch to SMS purges
     * it after cancelling cancelledNotificationTask.
     */
    private Timer timer = new Timer();
    
    private LinearLayout infoLayout;
    private RecroderView recorderView;
    private EditText inputField;
    private Button sendButton;
    private ImageView faceButton;
    private LinearLayout faceLayout;
    private LinearLayout inviteLayout;
    private LinearLayout operateAccessoriesLayout;
    private LinearLayout accessoriesLayout;
    /**
     * IM address of the contact. Types 1-3 take it from the contact; types 4-5 look it up by phone
     * number, so it may be empty, which hides the change-to-IM menu item.
     */
    private String imJid;
    /**
     * Singleton from ThirdPartyImManager.getInstance(). Every send path, blacklist check and
     * listener registration goes through it.
     */
    private ThirdPartyIMService imManager;
    
    private ListView chatList;
    private ChatMessageAdapter chatAdapter;
    
    private ChatContactInfo contactInfo;
    /**
     * Dial and SMS number. Types 1-3 look it up by JID, so it may be empty; types 4-5 normalise
     * the contact's JID into it.
     */
    private String phoneNumber;
    
    //Message compose,inputs text,recorder,record notify
    private ComposingTextWatcher inputTextWatcher;
    /**
     * Set from outside through setCancelledNotificationTask; the change-to-SMS menu item cancels
     * it when both it and timer are set.
     */
    private ComposingCancelTask cancelledNotificationTask;
    private MediaRecorderManager voiceRecorder;
    private Handler recordHandler;
    /**
     * Only the location accessory in handleAccessoryClick tests this here; other classes read and
     * write it through getLastSendTime and setLastSendTime.
     */
    private long lastSendTime = 0;//last sending time must be > 2 seconds
    
    /**
     * Each startLoadingThreads call assigns a new started thread here without stopping the earlier
     * one.
     */
    private Thread imThread;
    private Thread smsThread;
    
    /**
     * Long press starts recording through VoiceRecordLongClickListener; touches go to
     * SpeakButtonTouchListener.
     */
    private View recorderButton;

    /**
     * Bound in onCreate before super.onCreate and unbound on both onDestroy paths, including the
     * early-finish one.
     */
    private ServiceConnection serviceConnection;
    
    /**
     * Registered with imManager as the file-transfer listener in initManagers.
     */
    private FileTransferCallback imListener;
    /**
     * Added as a chat message listener only for types 4 and 5 in startLoadingThreads.
     */
    private ChatMessageListener smsListener;
    /**
     * Attached to placeholder location messages in handleAccessoryClick and exposed through
     * getLocationListener.
     */
    private LocationListener locationListener;
    /**
     * Receives codes 100 and 101 from the send methods; chatListener and ScrollToBottomTask also
     * use it.
     */
    private Handler handler;
    
    /**
     * Draft text read in initContent (or set through setDraftMessage). onDestroy compares the
     * final input against it to decide whether to save, delete or leave the stored draft.
     */
    private String draftMessage;
    
    /**
     * Set through setSmsDraftId; onDestroy deletes the SMS with this id when a type 4 chat ends
     * with empty input but a draft was loaded.
     */
    private long smsDraftId;

    /**
     * Created in onCreate with the screen-dim level and handed out through getWakeLock; this class
     * never acquires it.
     */
    private PowerManager.WakeLock wakeLock;
    
    /**
     * Passed to PersonalCentersLauncher in initInputViews as the handler for the emoji panel
     * items.
     */
    private View.OnClickListener faceClickListener;
    
    //程序通知文本编辑判断是否是第一次跳转
    private boolean isFirstMessage;

    /**
     * camera capture store
     */
    File photoFile = null;

    /**
     * The helpers are built here, before onCreate, because onCreate passes serviceConnection to
     * bindToService before super.onCreate runs, and initManagers needs handler and imListener.
     * Each helper gets this activity and reaches its state through the static accessors below.
     */
    public ChatMessageActivity() {
        recordHandler = new VoiceRecordHandler(this);
        serviceConnection = new ChatServiceConnection(this);
        smsListener = new AttachmentSendCallback(this);
        imListener = new MessageUpdateListener(this);
        locationListener = new ChatLocationListener(this);
        handler = new ChatMessageHandler(this);
        faceClickListener = new FaceItemClickListener(this);
    }

    // 以下静态方法供外部的监听器和任务类访问本界面的状态

    public static PowerManager.WakeLock getWakeLock(ChatMessageActivity activity) {
        return activity.wakeLock;
    }

    public static Bitmap getAvatarBitmap(ChatMessageActivity activity) {
        return activity.avatarBitmap;
    }

    public static LocationListener getLocationListener(ChatMessageActivity activity) {
        return activity.locationListener;
    }

    /**
     * Setters in this group store the value and return it unchanged, so a caller can assign and
     * use the result in one expression.
     */
    public static long setSmsDraftId(ChatMessageActivity activity, long draftId) {
        activity.smsDraftId = draftId;
        return draftId;
    }

    public static Bitmap setAvatarBitmap(ChatMessageActivity activity, Bitmap bitmap) {
        activity.avatarBitmap = bitmap;
        return bitmap;
    }

    public static Handler getHandler(ChatMessageActivity activity) {
        return activity.handler;
    }

    public static String loadResourceString(ChatMessageActivity activity, int resId) {
        return activity.getResourceString(resId);
    }

    public static String setDraftMessage(ChatMessageActivity activity, String draft) {
        activity.draftMessage = draft;
        return draft;
    }

    public static Timer setTimer(ChatMessageActivity activity, Timer timer) {
        activity.timer = timer;
        return timer;
    }

    public static ComposingCancelTask setCancelledNotificationTask(ChatMessageActivity activity,
            ComposingCancelTask task) {
        activity.cancelledNotificationTask = task;
        return task;
    }

    public static void dispatchChatMessage(ChatMessageActivity activity, ChatMessage message) {
        activity.sendChatMessage(message);
    }

    public static void showFriendDetails(ChatMessageActivity activity, String uid, int flag) {
        activity.openFriendDetails(uid, flag);
    }

    public static void dispatchFile(ChatMessageActivity activity, String fileTemp, String filePath) {
        activity.sendFile(fileTemp, filePath);
    }

    public static void markAsDisplayed(ChatMessageActivity activity, List messages) {
        activity.markMessagesDisplayed(messages);
    }

    /**
     * Delegates to validatePhoneNumber, so an invalid number also shows the invite-failed toast.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return validatePhoneNumber(phoneNumber);
    }

    public static long setLastSendTime(ChatMessageActivity activity, long time) {
        activity.lastSendTime = time;
        return time;
    }

    public static ChatContactInfo getContactInfo(ChatMessageActivity activity) {
        return activity.contactInfo;
    }

    /**
     * Entry for ViewClickListener and AccessoryChoiceListener; the id selects the action and is
     * reused as the request code in handleAccessoryClick.
     */
    public static void onAccessoryClicked(ChatMessageActivity activity, int buttonId) {
        activity.handleAccessoryClick(buttonId);
    }

    /**
     * Entry for SendClickListener and other outside classes. Unlike dispatchTextMessage it sends
     * SMS for types 4-5 and posts code 100 afterwards.
     */
    public static void dispatchTextOrSms(ChatMessageActivity activity, String msgText) {
        activity.sendTextOrSms(msgText);
    }

    public static String getPhoneNumber(ChatMessageActivity activity) {
        return activity.phoneNumber;
    }

    public static void dispatchRecordedAudio(ChatMessageActivity activity, String audioRecFile) {
        activity.sendRecordedAudio(audioRecFile);
    }

    public static ThirdPartyIMService getImManager(ChatMessageActivity activity) {
        return activity.imManager;
    }

    /**
     * Routes types 4-5 through deleteMessage like IM and posts no code 100; see sendTextMessage.
     */
    public static void dispatchTextMessage(ChatMessageActivity activity, String msgText) {
        activity.sendTextMessage(msgText);
    }

    public static ListView getChatList(ChatMessageActivity activity) {
        return activity.chatList;
    }

    public static void dispatchImageFile(ChatMessageActivity activity, String bitmapPath) {
        activity.sendImageFile(bitmapPath);
    }

    public static ChatMessageAdapter getChatAdapter(ChatMessageActivity activity) {
        return activity.chatAdapter;
    }

    public static ChatSessionHandler getChatListener(ChatMessageActivity activity) {
        return activity.chatListener;
    }

    public static void notifyIm(ChatMessageActivity activity) {
        activity.sendImNotification();
    }

    public static String getDraftMessage(ChatMessageActivity activity) {
        return activity.draftMessage;
    }

    public static EditText getInputField(ChatMessageActivity activity) {
        return activity.inputField;
    }

    public static TextView getSignView(ChatMessageActivity activity) {
        return activity.signView;
    }

    public static ImageView getStatusIconView(ChatMessageActivity activity) {
        return activity.statusIconView;
    }

    public static LinearLayout getFaceLayout(ChatMessageActivity activity) {
        return activity.faceLayout;
    }

    public static ImageView getFaceButton(ChatMessageActivity activity) {
        return activity.faceButton;
    }

    /**
     * SIM check only; the number itself is validated separately by isValidPhoneNumber.
     */
    public static boolean checkSmsReady(ChatMessageActivity activity) {
        return activity.isSmsReady();
    }

    public static ImageView getCallButton(ChatMessageActivity activity) {
        return activity.callButton;
    }

    public static TextView getInviteView(ChatMessageActivity activity) {
        return activity.inviteView;
    }

    public static LinearLayout getOperateAccessoriesLayout(ChatMessageActivity activity) {
        return activity.operateAccessoriesLayout;
    }

    public static LinearLayout getAccessoriesLayout(ChatMessageActivity activity) {
        return activity.accessoriesLayout;
    }

    public static long getLastSendTime(ChatMessageActivity activity) {
        return activity.lastSendTime;
    }

    public static ComposingCancelTask getCancelledNotificationTask(ChatMessageActivity activity) {
        return activity.cancelledNotificationTask;
    }

    public static Timer getTimer(ChatMessageActivity activity) {
        return activity.timer;
    }

    public static TextView getNameView(ChatMessageActivity activity) {
        return activity.nameView;
    }

    public static ChatMessageListener getSmsListener(ChatMessageActivity activity) {
        return activity.smsListener;
    }

    public static void changeBlacklist(ChatMessageActivity activity) {
        activity.updateBlacklist();
    }

    public static MessageStore getMessageStore(ChatMessageActivity activity) {
        return activity.messageManager;
    }

    /** Puts a message's text into the input field to answer it. */
    public static void quoteText(ChatMessageActivity activity, String text) {
        // Selection at the text length puts the cursor after the quoted text before focus is
        // requested.
        activity.inputField.setText(EmojiSpanUtil.buildSpannable(text));
        activity.inputField.setSelection(activity.inputField.getText().length());
        activity.inputField.requestFocus();
    }

    public static MediaRecorderManager getVoiceRecorder(ChatMessageActivity activity) {
        return activity.voiceRecorder;
    }
    
    /**
     * 根据用户类型得到头像类型
     * @param imgType 用户类型
     * @return 用户类型为1-3时返回1，否则返回2
     */
    private int getFaceType(int imgType) {
        // The result is passed as the face-type argument of getContactStore().getAvatar in
        // bindContactHeader, onRestart and installShortcut; for example type 4 keeps 2 and type 2
        // gives 1.
        int dipToPixels = 2;
        switch (imgType) {
            case 1:
            case 2:
            case 3:
                dipToPixels = 1;
                break;

            default:
                break;
        }
        return dipToPixels;
    }

    /**
     * 方法描述：Drawable to Bitmap
     */
    private Bitmap drawableToBitmap(BitmapDrawable drawable) {
        // A null drawable yields null, which installShortcut treats as a cue to fall back to the
        // default contact icon.
        if(drawable == null){
            return null;
        }
        BitmapDrawable bd = (drawable);
        Bitmap bitmap = bd.getBitmap();
        // A bitmap with a known config is passed through Bitmap.createBitmap; one whose
        // getConfig() is null is redrawn onto a new ARGB_8888 bitmap of the drawable's intrinsic
        // size.
        if(bitmap.getConfig() != null){
            bitmap = Bitmap.createBitmap(bitmap);
        }else{
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the new bitmap so draw fills the whole canvas instead of the
            // drawable's previous bounds.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 方法描述:得到本聊天类的名(ChatMessageActivity)
     * @return className 本聊天类的名(ChatMessageActivity)
     */
    public static String getLogTag() {
        return className;
    }

    /**
     * 方法描述:发送重置大小后的图片
     * 
     * @param bitmap 照片的bitmap图形
     */
    private void sendResizedBitmap(Bitmap bitmap) {
        // Scales only when a non-default send size is set and the bitmap exceeds it on either
        // side. With a 640 by 480 setting, a 1024 by 768 bitmap is scaled and saved, while a 600
        // by 400 bitmap is saved unchanged.
        ImageSize imgSize = ChatSettings.getInstance().getSendImgSize();
        String fileName = null;
        Bitmap resizedBitmap = null;
        if (imgSize != ImageSize.IMG_DEFAULT && (bitmap.getWidth() > imgSize.getWidth() || bitmap.getHeight() > imgSize.getHeight())) {
            try {
                resizedBitmap = ImageUtil.scaleToFit(bitmap, imgSize.getWidth(), imgSize.getHeight());
                fileName = ImageUtil.saveBitmapToDefaultFile(resizedBitmap);
                // The scaled copy is recycled once saved; only the saved file path is used
                // afterwards.
                resizedBitmap.recycle();
            } catch (OutOfMemoryError error) {
                Log.e(className, error.toString());
                if (resizedBitmap != null) {
                    resizedBitmap.recycle();
                }
            }
        } else {
            fileName = ImageUtil.saveBitmapToDefaultFile(bitmap);
        }
        // The caller's bitmap is recycled on every path, so it must not be drawn after this call.
        bitmap.recycle();
        // The saved file goes out without a separate thumbnail path.
        if (!TextUtils.isEmpty(fileName)) {
            sendFile((String) null, fileName);
        }
    }

    /**
     * 更新"转换成IM"的按钮显示
     * 
     * @param menu  menu
     */
    private void updateChangeToImItem(Menu menu) {
        
        // Runs only for contacts not marked as DSM users. If the store holds messages for imJid,
        // the contact is marked as a DSM user and the item keeps the visibility
        // onPrepareOptionsMenu gave it; otherwise the item is hidden.
        if (!contactInfo.isDsmUser()) {
            
            boolean hasIMMessage = messageManager.hasMessages(imJid);
            if (hasIMMessage) {
                contactInfo.setDsmUser(true);
            } else {
                menu.findItem(R.id.message_single_chat_view_changtoim).setVisible(false);
            }
        }
    }

    /**
    * 方法说明：发送IM聊天信息封装
    *          发送我我方发出的消息
    * @param message message
    */
    private void sendChatMessage(ChatMessage message) {
        // A reserved-domain JID posts code 101 and returns, so no send happens and code 100 is not
        // posted.
        if (ImMessageUtils.isReservedDomain(contactInfo.getJid())) {
            handler.sendEmptyMessage(101);
            return;
        }
        switch (contactInfo.getUserType()) {
            case 1:
            case 2:
            case 3:
                // IM用户
                Log.i(className, "send IM Message ,user type = " + contactInfo.getUserType());
                // While a composing watcher exists, the nickname is reset to empty and composing
                // is switched off before the message goes out; the same step appears in every IM
                // branch of the send methods.
                if (inputTextWatcher != null) {
                    Log.v(className, "Send Text,Send Cancelled Notification");
                    imManager.setRoomNickname(contactInfo.getJid(), "");
                    inputTextWatcher.setComposing(false);
                }
                // Types 1-3 hand the message to imManager.deleteMessage.
                imManager.deleteMessage(message);
                break;
                
            case 4:
            case 5:
                // 短信用户
                Log.i(className, "send SMS Message ,user type = " + contactInfo.getUserType());
                // 如果短信服务可用，且手机号有效，发送短信
                if (isSmsReady() && validatePhoneNumber(phoneNumber)) {
                    // Signature then advert are appended in that order. For example "hi" with
                    // signature "sig" and adverts on becomes "hi [sig] [" plus the share_message
                    // string plus "]".
                    ChatSettings chatSettings = ChatSettings.getInstance();
                    // 消息签名
                    if (chatSettings.isUseSignature()) {
                        String signature = chatSettings.getMsgSignature();
                        if (!TextUtils.isEmpty(signature)) {
                            message.setMessage(message.getMessage() + " [" + signature + "]");
                        }
                    }
                    // 广告语
                    if (chatSettings.isAddAd()) {
                        message.setMessage(message.getMessage() + " [" + getResourceString(R.string.share_message) + "]");
                    }
                    imManager.sendMessageTo(message, phoneNumber);

                } else {
                    // 短信不可发送，直接返回
                    return;
                }
                break;
                
            case 6:
            case 7:
            case 8:
            case 9:
                Log.i(className, "send IM Message ,user type = " + contactInfo.getUserType());
                if (inputTextWatcher != null) {
                    Log.v(className, "Send Text,Send Cancelled Notification");
                    imManager.setRoomNickname(contactInfo.getJid(), "");
                    inputTextWatcher.setComposing(false);
                }
                // Types 6-9 hand the message to imManager.resendMessage instead.
                imManager.resendMessage(message);
                break;
            default:
                break;
        }
        // Reached after every handled type and for unknown types, but not after the early returns
        // above.
        handler.sendEmptyMessage(100);
    }

    /**
     * 方法说明：打开第三方好友的详细界面
     * @param uid uid
     * @param flag 用户类型
     */
    private void openFriendDetails(String uid, int flag) {
        // StringUtils.parseName takes the name part of an XMPP address; an address with no name
        // part opens nothing.
        String account = StringUtils.parseName(uid);
        if (TextUtils.isEmpty(account)) {
            return;
        }
        Context cxt = AppConfig.appContext;
        Intent intent = new Intent(cxt, ThirdpartyFriendsDetailsActivity.class);
        intent.putExtra("uid", uid);
        // User types 6, 7, 8 and 9 map to detail types 1, 2, 3 and 4; any other flag starts the
        // screen without a type extra.
        switch (flag) {
            case 6:
                intent.putExtra("type", 1);
                break;
            case 7:
                intent.putExtra("type", 2);
                break;
            case 8:
                intent.putExtra("type", 3);
                break;
            case 9:
                intent.putExtra("type", 4);
                break;
            default:
                break;
        }
        // REORDER_TO_FRONT brings an existing details screen forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        cxt.startActivity(intent);
    }

    /**
     * 方法说明：发送文件,创建需要发送的消息
     * @param fileTemp 文件缩率图片
     * @param filePath 原始文件绝对路径
     */
    private void sendFile(String fileTemp, String filePath) {
        Log.i(className, "fileTemp = " + fileTemp + " ,filePath = " + filePath);
        // Files cannot go to a reserved-domain JID; the user sees a toast and nothing is sent.
        if (ImMessageUtils.isReservedDomain(contactInfo.getJid())) {
            Log.e(className, "use is not dsm");
            Toast.makeText(this, getResources().getString(R.string.im_smssend_attch_error), Toast.LENGTH_LONG).show();
            return;
        }

        // An empty path only toasts, while a missing file below only logs.
        if (TextUtils.isEmpty(filePath)) {
            showToast(getString(R.string.im_sendfile_path_error));
            Log.e(className, "file path is null,error");
            return;
        }
        // sdcard 初始路径
        String sdcardPath = ImMessageUtils.resolveSdcardPath(filePath);

        File file = new File(sdcardPath);
        if (!file.exists()) {
            Log.e(className, "file is not exist");
            return;
        }
        String smackFileType = FileHelper.getFileType(file.getName());
        // 创建message
        ChatMessage message = ImMessageUtils.createSendMessage(this, sdcardPath, contactInfo, smackFileType);
        // The size is stored as a decimal string of the byte count, for example "2048".
        message.setFileSize(file.length() + "");
        // fileTemp is null for plain files and set only when sendImageFile saved a scaled copy.
        imManager.sendFileMessage(fileTemp, file.length(), message, contactInfo.getJid());
    }

    /**
     * 判断路径是否位于本应用的私有数据目录下
     * @param path 文件路径
     * @return 位于私有数据目录下时返回true
     */
    private boolean isInAppDataDir(String path) {
        // Empty paths are not inside the data directory, so callers accept them here and sendFile
        // rejects them later.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a path that leads back
            // into the data directory by a detour still matches.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator suffix stops a sibling such as "/data/data/appx" matching a data
            // directory "/data/data/app"; an exact match counts as inside.
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            Log.e(className, e.toString());
            // When either path cannot be resolved the result is true, so callers refuse the file.
            return true;
        }
    }

    /**
     * 方法说明：标记列表的信息为已读.
     * 进入信息窗口更新已经收到的消息标签为已读.
     * @param messages 消息列表
    */
    private void markMessagesDisplayed(List messages) {
        // Null or empty lists change nothing.
        if (messages == null || messages.size() == 0) {
            return;
        }
        boolean IM3rdUrl = ImMessageUtils.isThirdPartyJid(contactInfo.getJid());
        for (Object element : messages) {
            ChatMessage message = (ChatMessage) element;
            // Sent messages and ones already marked displayed are skipped; among the rest only
            // those with status "delivered" are changed.
            if (!message.getMessageType().equals("send")
                    && !message.getStatus().equals("displayed")) {
                if (message.getStatus().equals("delivered")) {
                    switch (contactInfo.getUserType()) {
                        case 1:
                        case 2:
                        case 3:
                            // Only types 1-3 with a JID that is not third-party call
                            // setFriendAlias with the sender number and packet id; other types
                            // just update the status.
                            if (!IM3rdUrl) {
                                imManager.setFriendAlias(message.getFriendNumber(), message.getPacketId());
                            }
                            break;
                        default:
                            break;
                    }
                    // The status is changed in memory before markAsRead, so both the list row and
                    // the store show "displayed".
                    message.setStatus("displayed");
                    messageManager.markAsRead(message);
                }
            }
        }
    }

    /**
     * 方法说明：从意图中读取聊天联系人
     * @param intent intent
     * @return 成功读取聊天联系人时返回true,否则为false
     */
    private boolean readContactInfo(Intent intent) {
        // A bundle without extras returns false without finishing; onCreate then finishes.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.e(className, "bundle is null");
            return false;
        }
        // 从聊天联系人信息
        contactInfo = (ChatContactInfo) bundle.get("chatContactInfo");
        // A missing contact finishes here, and onCreate calls finish again on the false result.
        if (contactInfo == null) {
            Log.e(className, "chat User is null");
            finish();
            return false;
        }
        Log.i(className, contactInfo.toString());
        switch (contactInfo.getUserType()) {
            case 1:
            case 2:
            case 3:
                // For IM contacts the JID is kept and the phone number is looked up, so
                // phoneNumber may be empty.
                imJid = contactInfo.getJid();
                // 需要根据IM的JID获得对应的匹配的用户号码
                phoneNumber = AppHelper.getCurrentUser().getPhoneNumberByJid(imJid);
                break;
            case 4:
            case 5:
                // For SMS contacts the normalised number replaces the contact's JID, so later
                // getJid calls return the number, and imJid may be empty when no IM account
                // matches.
                phoneNumber = PhoneTextUtil.normalizePhone((contactInfo.getJid()));
                // 需要根据对应的手机号用户获得jid
                imJid = AppHelper.getCurrentUser().getJidByPhoneNumber(phoneNumber);
                contactInfo.setJid(phoneNumber);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                // Third-party contacts keep their JID and have only the displayed name unescaped;
                // imJid and phoneNumber stay unset.
                String unescapedName = PhoneTextUtil.unescapeAt(contactInfo.getName());
                contactInfo.setName(unescapedName);
                break;
            default:
                Log.i(className, "user type is =" + contactInfo.getUserType());
                break;
        }
        return true;
    }

    /**
     * Supplies the protocol stored with a draft in onDestroy. Types 2 to 5 and unknown types get
     * an empty string; for example type 3 saves its draft with "".
     */
    private String getProtocolName(int userType) {
      String protocol = "";
      switch (userType) {
      case 6:
          protocol = "msn";
          break;
      case 7:
      	protocol = "gtalk";
          break;
      case 8:
      	protocol = "icq";
      break;
      case 9:
          protocol = "yahoo";
          break;
      case 1:
          protocol = "im";
          break;
      default:
      	Log.d("ChatMessageActivity", "----type--" + userType);
          break;
      }
      return protocol;
    }
    /**
     * 更新短信用户的黑名单菜单
     * @param menu  menu
     */
    private void updateSmsBlacklistMenuItem(Menu menu) {
        // The menu title toggles between add and cancel according to the local SMS blacklist.
        boolean isBlack = BlacklistManager.isBlacklisted(contactInfo.getJid(), DsmApp.getContext());
        if (isBlack) {
            menu.findItem(R.id.message_single_chat_view_add_blacklist).setTitle(DsmApp.getContext().getResources().getString(R.string.details_cancel_blacklist));
        } else {
            menu.findItem(R.id.message_single_chat_view_add_blacklist).setTitle(DsmApp.getContext().getResources().getString(R.string.details_blacklist));
        }
    }

    /**
     * 方法描述：发送录音
     * 
     * @param audioRecFile 录音文件
     */
    private void sendRecordedAudio(String audioRecFile) {
        // Types 1-3 pass the recording path and phoneNumber to MessageUtil.sendSms when SIM and
        // number pass; types 4-5 send the path string as a text message through sendTextOrSms;
        // types 6-9 only show an error toast.
        switch (contactInfo.getUserType()) {
            case 1:
            case 2:
            case 3:
                // 短信可用且手机号有效时，以短信发送录音
                if (isSmsReady() && validatePhoneNumber(phoneNumber)) {
                    MessageUtil.sendSms(phoneNumber, audioRecFile);
                    Toast.makeText(this, R.string.str_sms_rec_success, Toast.LENGTH_LONG).show();
                } else {
                    return;
                }
                break;
            case 4:
            case 5:
                sendTextOrSms(audioRecFile);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            	Toast.makeText(this, R.string.im_smssend_attch_error, Toast.LENGTH_LONG).show();
                break;
            default:
                Log.i(className, "user type is =" + contactInfo.getUserType());
                break;
        }
    }

    /**
     * 方法描述:根据资源Id得到资源的string
     * @param resId  资源Id
     */
    private String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 方法描述：读取首次消息标记，需要时显示提示对话框
     */
    private void showFirstMessageHint() {
        // Reads "firstMessage" with a default of false, so the hint appears only after something
        // stored true.
        SharedPreferences sharedPreferences = getSharedPreferences(SettingInfoActivity.PREFERENCES_REG_FIRST, MODE_PRIVATE);
        isFirstMessage = sharedPreferences.getBoolean("firstMessage", false);
        Log.e(className, "getRirstMessage" + isFirstMessage);

        final FullScreenDialog dialog = new FullScreenDialog(DsmApp.getContext());
        dialog.setDismissOnTouch(true);
        if (isFirstMessage) {
            String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
            // Only the language code equal to Locale.CHINESE's ("zh") selects the Chinese layout;
            // every other language gets the English one.
            if (Locale.CHINESE.toString().equals(language)) {
                // 设置屏幕内容的视图
                dialog.setContentView(R.layout.hintdialog);
            } else {
                dialog.setContentView(R.layout.hintdialogen);
            }

            dialog.show();
            // The flag is cleared as soon as the dialog shows, so the hint appears once even if
            // onDestroy never runs.
            clearFirstMessageFlag();

            // The close image is looked up after setContentView, so it exists in whichever layout
            // was chosen.
            ImageView hintBreak = (ImageView) dialog.findViewById(R.id.qingchu);
            hintBreak.setOnClickListener(new FirstMessageHintCloseListener(this,  dialog));
        }
    }

    /**
     * 更新IM用户的黑名单菜单
     * @param menu  menu
     */
    private void updateImBlacklistMenuItem(Menu menu) {
        // The menu title follows imManager.hasFriend for the contact's JID.
        boolean isBlack = imManager.hasFriend(contactInfo.getJid());
        if (isBlack) {
            menu.findItem(R.id.message_single_chat_view_add_blacklist).setTitle(DsmApp.getContext().getResources().getString(R.string.details_cancel_blacklist));
        } else {
            menu.findItem(R.id.message_single_chat_view_add_blacklist).setTitle(DsmApp.getContext().getResources().getString(R.string.details_blacklist));
        }
    }

    /**
    * 发送图片文件。图片超过设置的发送尺寸时，先把缩小后的图片保存到图片目录下，
    * 再连同原始图片路径一起发送。
    * @param bitmapPath bitmapPath
    */
    private void sendImageFile(String bitmapPath) {
        // With the default size the original path is sent with no thumbnail. Otherwise only bounds
        // are decoded first: a 600 by 400 photo under a 640 by 480 setting goes out unchanged,
        // while a larger one is decoded scaled.
        ImageSize sendSize = ChatSettings.getInstance().getSendImgSize();
        
        String fileTemp = null;
        if(sendSize == ImageSize.IMG_DEFAULT) {
            //original size
            sendFile(fileTemp, bitmapPath);
        } else {
            BitmapFactory.Options opt = ViewUtil.decodeBounds(bitmapPath);
            if (opt.outWidth <= sendSize.getWidth() && opt.outHeight <= sendSize.getHeight()) {
                //如果小于设置的尺寸，则直接发送原图
                sendFile(fileTemp, bitmapPath);
                return ;
            }
           
            // The scaled copy keeps the source file's name inside AppConstants.imageDir, so a
            // later image with the same name overwrites it.
            File file = new File(bitmapPath);
            Bitmap s = ViewUtil.decodeBitmapScaled(bitmapPath, sendSize.getWidth(), sendSize.getHeight());
            // If decoding or saving fails nothing is sent and no message tells the user.
            if(s != null) {
                //save the resize bitmap to the image dir
                fileTemp = ImageUtil.saveBitmapToFile(s, AppConstants.imageDir + file.getName());
                s.recycle();
                if (!TextUtils.isEmpty(fileTemp)) {
                    //send the original bitmap path and resize bitmap path
                    sendFile(fileTemp, bitmapPath);
                }
            }
        }
    }
    /**
     * 把首次消息标记保存为false
     */
    private void clearFirstMessageFlag() {
        // commit writes synchronously, so the flag is stored before the call returns.
        SharedPreferences.Editor editor = getSharedPreferences(SettingInfoActivity.PREFERENCES_REG_FIRST, MODE_PRIVATE).edit();
        //save the item
        editor.putBoolean("firstMessage", false);
        editor.commit();
    }

    /**
     * 单击辅助功能按钮
     * 
     * @param buttonId buttonId
     */
    private void handleAccessoryClick(int buttonId) {
        // The button id doubles as the request code, so onActivityResult can tell results apart by
        // the same ids; music uses im_acc_record's code and video capture uses attach_vdo_record.
        switch (buttonId) {
            case R.id.im_acc_photograph:
                // start default camera action
                takePhoto();
                break;
            case R.id.im_acc_image:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.me_edit_please_choose)), buttonId);
                break;
            case R.id.im_acc_map_location:
                // Location sends are limited to one per 2000 ms: a click at 10,000 ms after one at
                // 8,500 ms gives 1,500 ms and only shows a toast.
                long sendTime = System.currentTimeMillis();
                if (sendTime - lastSendTime < 2000) {
                    showShortToast(getString(R.string.im_send_time_short));
                    return;
                }
                lastSendTime = sendTime;
                // get GPS information
                // 用户类型为短信时，使用短信进行发送。
                if (contactInfo.getUserType() == 4) {
                    LocationFetcher.getLocation(getApplicationContext(),
                            new ChatLocationReceiver(this));
                    return;
                }
                // The message is built with a fixed location string and added only to the adapter;
                // locationListener is attached so it can be completed later.
                ChatMessage message = ImMessageUtils.createSendMessage(this,
                        "loc:1111.0,1111.0", contactInfo, "text");
                message.mLocationCallback = locationListener;
                chatAdapter.getMessages().add(message);

                // Moves the list to the newly added last row before refreshing it.
                if (chatAdapter.getCount() > 0) {
                    chatList.setSelection(chatAdapter.getCount() - 1);
                    chatAdapter.notifyDataSetChanged();
                } else {
                    chatAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.im_acc_record:
                Intent intent2 = new Intent();
                intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("audio/amr");
                startActivityForResult(Intent.createChooser(intent2,
                        getString(R.string.me_edit_please_choose)), buttonId);
                break;
            case R.id.im_acc_file:
                Intent intent3 = new Intent();
                
                intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                intent3.addCategory(Intent.CATEGORY_OPENABLE);

                intent3.setType("*/*");
                try {
                    startActivityForResult(Intent.createChooser(intent3,
                            getString(R.string.me_edit_please_choose)), buttonId);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.no_file_explorer, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.string.attach_vdo_record:
            case R.id.im_acc_video:
                // Recording video needs mounted external storage; the video directory is created
                // when missing.
                if (!Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    Toast.makeText(this, R.string.sd_Unavailable,
                            Toast.LENGTH_SHORT).show();
                    return ;
                }

                File dirFile = new File(AppConstants.videoDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                Intent innerIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                Intent wrapperIntent = Intent.createChooser(innerIntent,
                        this.getString(R.string.me_edit_please_choose));
                startActivityForResult(wrapperIntent, R.string.attach_vdo_record);
                break;
            case R.id.im_acc_bcard:
                // The business-card button only shows a not-available toast.
                UiSettings.showToast(R.string.prompt_unrealized);
                break;
            case R.string.attach_music:
                Intent intent4 = new Intent();
                intent4 = new Intent(Intent.ACTION_GET_CONTENT);
                intent4.setType("audio/*");
                startActivityForResult(Intent.createChooser(intent4,
                        getString(R.string.me_edit_please_choose)), R.id.im_acc_record);
                break;
            case R.string.attach_video:
                Intent intent5 = new Intent();
                intent5 = new Intent(Intent.ACTION_GET_CONTENT);
                intent5.setType("video/*");
                startActivityForResult(Intent.createChooser(intent5,
                        getString(R.string.me_edit_please_choose)), R.string.attach_video);
                break;
            default:
                // Unhandled ids are only logged.
                Log.d(className, "the id is not handle->" + buttonId);
                return;
        }
    }

    /**
     * 长text框方式显示带内容的提示框
     * 
     * @param message 提示的消息
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 方法说明：填充头像信息(用户名,签名)
     */
    private void bindContactHeader() {
        // Looks up the views on each call, so bindContactHeader can rerun after a type switch to
        // refresh the header.
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(contactInfo.getName());
        signView = (TextView) findViewById(R.id.sign);
        callButton = (ImageView) findViewById(R.id.call);
        inviteView = (TextView) findViewById(R.id.invite);
        statusIconView = (ImageView) findViewById(R.id.im_status_icon);
        userFaceView = (ImageView) findViewById(R.id.userface);
        
        Drawable avatar = null;
        //绑定用户头像
        int userType = contactInfo.getUserType();
        // Types 1-5 take a local avatar from imJid, phoneNumber and the face type; types 6-9 take
        // a third-party avatar by JID. Each group sets a different tap listener.
        switch(userType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                int faceType = getFaceType(contactInfo.getUserType());
                avatar = AppHelper.getContactStore()
                        .getAvatar(imJid, phoneNumber, faceType);
                userFaceView.setOnClickListener(new OpenContactListener(this));
                break;
                
            case 6:
            case 7:
            case 8:
            case 9:
                avatar = AppHelper.getContactStore().getThirdPartyAvatar(contactInfo.getJid());
                userFaceView.setOnClickListener(new ShareContactListener(this));
                break;
                
            default:
                Log.i(className, "user type is =" + userType);
                break;
        }
        //设置用户头像
        userFaceView.setImageDrawable(avatar);
        
        //邀请按钮的隐藏与显示
        switch (contactInfo.getUserType()) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                // IM and third-party contacts show status, signature and the call button and hide
                // invite.
                statusIconView.setVisibility(View.VISIBLE);
                statusIconView.setImageResource(AppHelper.getCurrentUser().getStatusIconRes(contactInfo.getJid()));
                callButton.setVisibility(View.VISIBLE);
                inviteView.setVisibility(View.GONE);
                signView.setText(AppHelper.getCurrentUser().getSignature(contactInfo.getJid()));
                break;
                
            case 4:
            case 5:
                // 短信用户需要邀请按钮
                if (contactInfo.isDsmUser()) {
                    callButton.setVisibility(View.VISIBLE);
                    inviteView.setVisibility(View.GONE);
                } else {
                    callButton.setVisibility(View.GONE);
                    inviteView.setVisibility(View.VISIBLE);
                }
                statusIconView.setVisibility(View.GONE);
                signView.setText(phoneNumber);
                // A nameless SMS contact shows the number as its name and an empty signature line,
                // so the number is not shown twice.
                if(TextUtils.isEmpty(contactInfo.getName())){
                	nameView.setText(phoneNumber);
                	signView.setText("");
                }
                break;

            default:
                Log.i(className, "user type is =" + contactInfo.getUserType());
                break;
        }
    }

    /**
     * 方法描述：验证电话号码
     * 
     * @param phoneNumber 电话号码
     * @return 验证成功返回true,验证失败返回false
     */
    private static boolean validatePhoneNumber(String phoneNumber) {
        // 验证电话合法性
        if (!TextUtils.isEmpty(phoneNumber) && PhoneNumberUtils.isGlobalPhoneNumber((phoneNumber))) {
            return true;
        }
        Toast.makeText(DsmApp.getContext(), R.string.operation_invite_failed, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 方法说明：初始化管理器
     */
    private void initManagers() {
        // Must run after readContactInfo, because chatListener is built with contactInfo, and
        // before startLoadingThreads and initContent, which use imManager.
        messageManager = ChatMessageManager.getInstance();
        chatListener = new ChatSessionHandler(handler, contactInfo);
        
        imManager = ThirdPartyImManager.getInstance();
        // The casts need ChatSessionHandler to implement all three interfaces; cleanupManagers
        // removes the same three registrations.
        imManager.addStatusListener((StatusListener) chatListener);
        imManager.addMessageStatusListener((MessageStatusListener) chatListener);
        imManager.addPresenceListener((PresenceListener) chatListener);
        imManager.addFileTransferListener(imListener);
    }

    /**
     * 方法描述：发送文本内容
     */
    private void sendTextMessage(String msgText) {
        // Same reserved-domain guard as the other send methods.
        if (ImMessageUtils.isReservedDomain(contactInfo.getJid())) {
            handler.sendEmptyMessage(101);
            return;
        }

        ChatMessage message = ImMessageUtils.createSendMessage(this, msgText, contactInfo, "text");
        
        // Unlike sendTextOrSms, types 4-5 go through deleteMessage like IM here, no SMS signature
        // or advert is added, and no code 100 is posted.
        switch (contactInfo.getUserType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // IM用户
                Log.i(className, "send IM Message ,user type = " + contactInfo.getUserType());
                if (inputTextWatcher != null) {
                    Log.v(className, "Send Text,Send Cancelled Notification");
                    imManager.setRoomNickname(contactInfo.getJid(), "");
                    inputTextWatcher.setComposing(false);
                }
                imManager.deleteMessage(message);
                break;
            case 6:
            case 7:
            case 8:
            case 9: {
                Log.i(className, "send IM Message ,user type = " + contactInfo.getUserType());
                if (inputTextWatcher != null) {
                    Log.v(className, "Send Text,Send Cancelled Notification");
                    imManager.setRoomNickname(contactInfo.getJid(), "");
                    inputTextWatcher.setComposing(false);
                }
                imManager.resendMessage(message);
            }   break;
            default:
                break;
        }
    }

    /**
     * 方法说明：初始化聊天列表的数据
     */
    private void initChatList() {
        // The list starts empty and is filled by the loader threads started later in onCreate.
        chatList = (ListView) findViewById(R.id.im_chat_list);
        chatList.setDividerHeight(0);
        chatList.setScrollbarFadingEnabled(true);
        ChatBackgroundDrawable bgDrawable = new ChatBackgroundDrawable(this, null);
        chatList.setBackgroundDrawable(bgDrawable);
        chatAdapter = new ChatMessageAdapter(this);
        chatList.setAdapter(chatAdapter);
        chatList.setSelection(chatAdapter.getCount() - 1);
        // Long presses open the message menu in onItemLongClick.
        chatList.setOnItemLongClickListener(this);
    }
    
    /**
    * 发送消息后,确定发送短信或IM的方式. 
    * @param msgText 
    */
    private void sendTextOrSms (String msgText) {
      // Same branching as sendChatMessage, except the message is first built from msgText as a
      // text message.
      if (ImMessageUtils.isReservedDomain(contactInfo.getJid())) {
          handler.sendEmptyMessage(101);
          return;
      }

      ChatMessage message = ImMessageUtils.createSendMessage(this, msgText, contactInfo, "text");
      switch (contactInfo.getUserType()) {
          case 1:
          case 2:
          case 3:
              // IM用户
              Log.i(className, "send IM Message ,user type = " + contactInfo.getUserType());
              if (inputTextWatcher != null) {
                  Log.v(className, "Send Text,Send Cancelled Notification");
                  imManager.setRoomNickname(contactInfo.getJid(), "");
                  inputTextWatcher.setComposing(false);
              }
              imManager.deleteMessage(message);
              break;
          case 4:
          case 5:
              // 短信用户
              Log.i(className, "send SMS Message ,user type = " + contactInfo.getUserType());
              // 如果短信服务可用，且手机号有效，发送短信
              if (isSmsReady() && validatePhoneNumber(phoneNumber)) {
                  ChatSettings chatSettings = ChatSettings.getInstance();
                  // 消息签名
                  if (chatSettings.isUseSignature()) {
                      String signature = chatSettings.getMsgSignature();
                      if (!TextUtils.isEmpty(signature)) {
                          message.setMessage(message.getMessage() + " [" + signature + "]");
                      }
                  }
                  // 广告语
                  if (chatSettings.isAddAd()) {
                      message.setMessage(message.getMessage() + " [" + getResourceString(R.string.share_message) + "]");
                  }
                  imManager.sendMessageTo(message, phoneNumber);

              } else {
                  // 短信不可发送，直接返回
                  return;
              }
              break;
          case 6:
          case 7:
          case 8:
          case 9:
              Log.i(className, "send IM Message ,user type = " + contactInfo.getUserType());
              if (inputTextWatcher != null) {
                  Log.v(className, "Send Text,Send Cancelled Notification");
                  imManager.setRoomNickname(contactInfo.getJid(), "");
                  inputTextWatcher.setComposing(false);
              }
              imManager.resendMessage(message);
              break;
          default:
              break;
      }
      handler.sendEmptyMessage(100);
    }

    /**
     * 方法描述:调用/拨打电话
     * 
     * @param aPhoneNumber 拨号的电话号码
     */
    private void dialPhone(String aPhoneNumber) {
        // stripSeparators drops formatting characters, for example "555-0100" becomes "5550100".
        CommunicationLogPanel.getInstance().dialNumber(PhoneNumberUtils.stripSeparators(aPhoneNumber));
    }
    
    /**
     * 初始化输入界面的视图
     */
    private void initInputViews() {
        // Must run before startLoadingThreads, which attaches the text watcher to inputField.
        infoLayout = (LinearLayout) findViewById(R.id.im_info_layout);
        infoLayout.setOnClickListener(new ChatUserTypeClickListener(this));
        recorderView = new RecroderView(this);
        recorderButton = findViewById(R.id.im_recoder_btn);
        voiceRecorder = new MediaRecorderManager();
        // The handler is set before the long-click listener is attached, so the recorder can
        // report to it from the first recording.
        voiceRecorder.setHandler(recordHandler);
        recorderButton.setOnLongClickListener(new VoiceRecordLongClickListener (this, recorderView));
        recorderButton.setOnTouchListener(new SpeakButtonTouchListener(this));

        inputField = (EditText) findViewById(R.id.im_input);
        inputField.setOnClickListener(new HideEmojiPanelListener(this));
        //绑定发送事件
        sendButton = (Button) findViewById(R.id.im_send);
        sendButton.setText(getResourceString(R.string.im_send_button));
        sendButton.setOnClickListener(new SendClickListener(this));
        
        faceButton = (ImageView) findViewById(R.id.face);
        faceButton.setOnClickListener(new EmojiPanelToggleListener(this));

        faceLayout = (LinearLayout) findViewById(R.id.face_layout_im);
        PersonalCentersLauncher cricular = new PersonalCentersLauncher(this, faceClickListener);
        faceLayout.addView(cricular.getRootView());
        
        inviteLayout = (LinearLayout) findViewById(R.id.im_invite_layout);
        inviteLayout.setOnClickListener(new CallInviteClickListener(this));
        
        // The invite row is hidden when no phone number is known, and always for types 6-9.
        if (TextUtils.isEmpty(phoneNumber)) {
            inviteLayout.setVisibility(View.GONE);
        }

        switch (contactInfo.getUserType()) {
            case 6:
            case 7:
            case 8:
            case 9:
                inviteLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        
        accessoriesLayout = (LinearLayout) findViewById(R.id.im_accessories_layout);
        accessoriesLayout.setOnClickListener(new AttachPanelToggleListener(this));


        operateAccessoriesLayout = (LinearLayout) findViewById(R.id.im_operate_accessories);
        View view = findViewById(R.id.im_draw);
        view.setOnClickListener(new DrawButtonClickListener(this));
        
        view = findViewById(R.id.im_photo);
        view.setOnClickListener(new AttachButtonClickListener(this));

    }
    
    /**
     * 发送IM通知广播
     */
    private void sendImNotification() {
        // Other components listen for this action string; no extras are added.
        Intent broadcastIntent = new Intent("com.huawei.android.dsm.notifiy.im");
        sendBroadcast(broadcastIntent);
    }
    
    private void initContent() {
        int userType = contactInfo.getUserType();
        // All nine known types load the stored draft and send any file shared into the chat;
        // unknown types skip both.
        switch (userType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                draftMessage = SqliteDraftDao.getInstance().getDraftText(AppConfig.draftTable, contactInfo.getJid());
                try {
                    String fileUrl = contactInfo.getFileUri();
                    Uri fileltUri;
                    Log.e(className, "share fileUri = " + fileUrl);
                    if (!TextUtils.isEmpty(fileUrl)) {
                        fileltUri = Uri.parse(fileUrl);
                        // A file URI gives its path directly; any other scheme is resolved through
                        // ImageUtil.getRealPathFromUri.
                        String sharedPath = fileltUri.getScheme().equals("file") ? fileltUri.getPath() : ImageUtil.getRealPathFromUri(this, fileltUri);
                        // Files inside the app's private data directory are not sent.
                        if (isInAppDataDir(sharedPath)) {
                            Log.e(className, "share file is not accessible");
                        } else {
                            sendFile((String) null, sharedPath);
                        }
                    }
                } catch (IllegalArgumentException iae) {
                    Log.e(className, "in method addExternaMsg get file url error e " + iae.getMessage());
                    return;
                } catch (Exception ex) {
                    Log.e(className, "in method addExternaMsg get file url error e " + ex.getMessage());
                    return;
                }
                break;

            default:
                Log.i(className, "user type is =" + userType);
                break;
        }
        
        // A stored draft fills the input first; a card message below can replace it.
        if (!TextUtils.isEmpty(draftMessage)) {
            inputField.setText(EmojiSpanUtil.buildSpannable(draftMessage));
        }
        
        String msgCard = contactInfo.getMsg();
        String cardNote = contactInfo.getCardNote();
        // A card note is sent at once for non-SMS types and then cleared so it is not sent again;
        // for types 4 and 5 it is ignored, and the hint and card text below are skipped.
        if (!TextUtils.isEmpty(cardNote)) {
            if (4 != contactInfo.getUserType()
                    && 5 != contactInfo.getUserType()) {
                sendTextOrSms(contactInfo.getCardNote());
                contactInfo.setCardNote(null);
            }
        } else {
            // A blank or whitespace-only card message leaves any draft and shows the hint;
            // otherwise the card text replaces the input.
            if (msgCard == null || "".equals(msgCard.trim())) {
                inputField.setHint(getResourceString(R.string.im_send_text_hint));
            } else {
                inputField.setText(EmojiSpanUtil.buildSpannable(msgCard));
            }
            
            // Places the cursor after the existing text.
            if (inputField != null && inputField.getText() != null) {
                inputField.setSelection(inputField.getText().toString().length());
            }
        }
    }
    
    /**
     * 方法描述：短提示文本框方式显示提示信息
     *
     * @param message  message
     */
    private void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Each call starts a new loader thread, and for IM types it replaces the text watcher. It is
     * called from onCreate, onRestart and both type-switch menu items. Types 4 and 5 (a typed
     * number) also register smsListener, which texts a sent file's address; type 5 then loads friend info.
     */
    private void startLoadingThreads() {
        int userType = contactInfo.getUserType();
        switch (userType) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                imThread = new Thread(new QueryImMessageTask(this));
                imThread.start();
                //绑定文本输入过程中的监听器，触发对应的动作（注意：必须创建新的监视器）
                if (inputField != null) {
                    if (inputTextWatcher != null) {
                        inputField.removeTextChangedListener(inputTextWatcher);
                    }
                    inputTextWatcher = new ComposingTextWatcher(this);
                    inputField.addTextChangedListener(inputTextWatcher);
                }
                break;
            case 4:
                imManager.addChatMessageListener(smsListener);
                imThread = new Thread(new QuerySmsMessageTask(this));
                imThread.start();
                break;
            case 5:
                imManager.addChatMessageListener(smsListener);
                smsThread = new Thread(new FriendInfoLoader(this));
                smsThread.start();
                break;
            default:
                Log.i(className, "user type is =" + userType);
                break;
        }
    }
    
    /**
     * 初始化快捷键按钮
     */
    private void initAccessoryButtons() {
        // One listener instance serves all six accessory buttons.
        ViewClickListener listener = new ViewClickListener(this);
        accessoryPhotoButton = (ImageView)findViewById(R.id.im_acc_photograph);
        accessoryPhotoButton.setOnClickListener(listener);
        
        accessoryImageButton = (ImageView)findViewById(R.id.im_acc_image);
        accessoryImageButton.setOnClickListener(listener);
        
        accessoryLocationButton = (ImageView)findViewById(R.id.im_acc_map_location);
        accessoryLocationButton.setOnClickListener(listener);
        
        accessoryRecordButton = (ImageView)findViewById(R.id.im_acc_record);
        accessoryRecordButton.setOnClickListener(listener);
        
        accessoryFileButton = (ImageView)findViewById(R.id.im_acc_file);
        accessoryFileButton.setOnClickListener(listener);
        
        accessoryVideoButton = (ImageView)findViewById(R.id.im_acc_video);
        accessoryVideoButton.setOnClickListener(listener);
    }
    
    /**
     * 清除管理器
     */
    private void cleanupManagers() {
        // Runs from both the back key and onDestroy, so it can run twice; the null check covers an
        // activity that finished before initManagers.
        if (imManager != null) {
            if (inputTextWatcher != null) {
                // Ends any composing state for the contact before the listeners go away.
                imManager.setRoomNickname(contactInfo.getJid(), "");
                inputTextWatcher.setComposing(false);
            }
            imManager.removeStatusListener((StatusListener) chatListener);
            imManager.removeMessageStatusListener((MessageStatusListener) chatListener);
            imManager.removePresenceListener((PresenceListener) chatListener);
            // After unregistering, the shared manager is told to start its heartbeat and handle a
            // network change.
            imManager.startHeartbeat();
            imManager.onNetworkChanged();
            // A cancelled Timer rejects new tasks, so any later scheduling needs a new Timer
            // through setTimer.
            timer.cancel();
        }
    }
    
    /**
     * 判断短信是否可用
     *
     * @return  true if ready
     */
    private boolean isSmsReady() {
        // Only checks SIM availability; the number is validated separately.
        return MessageUtil.checkSimAvailable();
    }
    
    private String getBlacklistPrompt() {
        boolean isBlack = false;
        // Types 6-9 and unknown types leave isBlack false, so they always get the add prompt.
        switch (contactInfo.getUserType()) {
            case 1:
            case 2:
            case 3:
                isBlack = imManager.hasFriend(contactInfo.getJid());
                break;
                
            case 4:
            case 5:
                isBlack = BlacklistManager.isBlacklisted(
                        contactInfo.getJid(), DsmApp.getContext());
                break;
                
            default:
                Log.i(className, "user type is =" + contactInfo.getUserType());
                break;
        }
        
        int resId = R.string.sure_to_add;
        if (isBlack) {
            resId = R.string.sure_to_remove_all;
        } else {
            resId = R.string.sure_to_add;
        }
        
        String blackName = DsmApp.getContext().getResources().getString(resId);
        
        return blackName;
    }
    
    /**
     * 切换联系人的黑名单状态
     */
    private void updateBlacklist() {
        // Types 6-9 have no blacklist action; they are only logged.
        switch (contactInfo.getUserType()) {
            case 1:
            case 2:
            case 3:
                updateImBlacklist();
                break;
                
            case 4:
            case 5:
                updateSmsBlacklist();
                break;
                
            default:
                Log.i(className, "user type is =" + contactInfo.getUserType());
                break;
        }
    }
    
    private void updateSmsBlacklist() {
        // Removal reports failure when removeFromBlacklist returns 0; the add path always shows
        // the success toast.
        boolean isBlack = BlacklistManager.isBlacklisted(
                contactInfo.getJid(), DsmApp.getContext());
        if (isBlack) {
            int resId = BlacklistManager.removeFromBlacklist(contactInfo.getJid(), DsmApp.getContext());
            if (resId == 0) {
                showShortToast(getResources().getString(R.string.im_delete_blacklist_fail));
            } else {
                showShortToast(getResources().getString(R.string.im_delete_blacklist_success));
            }
        } else {
            MessageUtil.confirmAddContact(contactInfo.getName(), contactInfo.getJid(), false);
            showShortToast(getResources().getString(R.string.im_add_blacklist_success));
        }
    }
    
    private void updateImBlacklist() {
        // The contact's hasFriend result picks which of the two imManager calls runs, and that
        // call's result selects the success or failure toast.
        boolean isBlack = imManager.hasFriend(contactInfo.getJid());
        if (isBlack) {
            boolean isDelete = imManager.isRoomOwner(contactInfo.getJid());

            if (!isDelete) {
                showShortToast(getResources().getString(R.string.im_delete_blacklist_fail));
            } else {
                showShortToast(getResources().getString(R.string.im_delete_blacklist_success));
            }
        } else {
            boolean isAdd = imManager.isFriendBlocked(contactInfo.getJid());
            if (!isAdd) {
                showShortToast(getResources().getString(R.string.im_add_blacklist_fail));
            } else {
                showShortToast(getResources().getString(R.string.im_add_blacklist_success));
            }
        }
    }

    /**
     * 显示附件选择对话框.
     */
    private void showAccessoriesDialog() {
        // The chosen row is handled by AccessoryChoiceListener.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setAdapter(
                new AttachMenuAdapter(this, 0),
                new AccessoryChoiceListener(this));
        dialogBuilder.show();
    }

    private void takePhoto() {
        // The file name is the current time in milliseconds; the field keeps the path so
        // onActivityResult can send it under the same request code.
        photoFile = new File(AppPaths.captureImagesDir + Calendar.getInstance().getTimeInMillis() + ".jpg");
        ImageUtil.startCameraCapture(this, photoFile, R.id.im_acc_photograph);
    }

    /**
     * Runs only while voiceRecorder.getState() returns 1. Releasing inside recorderView discards
     * the recording; releasing outside stops it. Moves only update the view's cancel flag. For a
     * view at (100, 200) sized 300 by 150, release at raw (150, 250) discards and release at (50,
     * 250) stops. The bounds test excludes the edges, and every event still reaches super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果正在录音
        if (voiceRecorder.getState() == 1) {
            // 发送语音
            if (voiceRecorder != null && ev.getAction() == MotionEvent.ACTION_UP) {
                // 获取录音视图在屏幕上的位置
                int[] location = new int[2];  
                recorderView.getLocationOnScreen(location);
                // 是否取消录音
                if (location[0] < ev.getRawX()
                        && ev.getRawX() < location[0] + recorderView.getWidth()
                        && location[1] < ev.getRawY()
                        && ev.getRawY() < location[1] + recorderView.getHeight()) {
                    voiceRecorder.discardRecording();
                    Toast.makeText(this, getString(R.string.cancle_recording), Toast.LENGTH_SHORT).show();
                } else {
                    // 停止录音
                    voiceRecorder.stopRecording();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // 获取录音视图在屏幕上的位置
                int[] location = new int[2];  
                recorderView.getLocationOnScreen(location);
                //判断是否取消录音
                if (location[0] < ev.getRawX()
                        && ev.getRawX() < location[0] + recorderView.getWidth()
                        && location[1] < ev.getRawY()
                        && ev.getRawY() < location[1] + recorderView.getHeight()) {
                    recorderView.setCancled(true);
                } else {
                    recorderView.setCancled(false);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * 在桌面创建快捷方式，名称为空时使用JID
     */
    public void installShortcut() {
        // Builds the launcher broadcast that onCreate later recognises by ACTION_MAIN and the JID
        // in EXTRA_TEXT.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, TextUtils.isEmpty(contactInfo.getName()) ? contactInfo.getJid() : contactInfo.getName());
        
        // The "duplicate" extra set to false asks the launcher not to add a second shortcut for
        // the same target.
        shortcut.putExtra("duplicate", false); // 不允许重复创建
        int userType = contactInfo.getUserType();
        String jid = contactInfo.getJid();
        Drawable drawable = null;
        switch (userType) {
            case 6:
            case 7:
            case 8:
            case 9:
                //绑定用户头像
                drawable = AppHelper.getContactStore().getThirdPartyAvatar(jid);
                break;
            default:
                int faceType = getFaceType(contactInfo.getUserType());
                drawable = AppHelper.getContactStore().getAvatar(imJid, phoneNumber, faceType);
                break;
        }
        Bitmap bitmap = null;
        // The avatar is converted to a bitmap icon; if there is none, or conversion returns null,
        // the default contact picture is used.
        if (drawable != null) {
            bitmap = drawableToBitmap((BitmapDrawable) drawable);
        }
        if (bitmap != null) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        } else {
            // 设置快捷方式的图标
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this,
                            R.drawable.default_contact_picture));
        }

        Intent riIntent = new Intent(Intent.ACTION_MAIN);
        riIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        riIntent.putExtra(Intent.EXTRA_TEXT, contactInfo.getJid());
        // The component names this activity by a class name relative to the package.
        riIntent.setComponent(new ComponentName(getPackageName(), "." + getLocalClassName()));
        
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, riIntent);
        // 发出广播
        sendBroadcast(shortcut);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	// Result code 2 comes from the phrase picker started with request code 2 in
    	// onOptionsItemSelected; any other non-OK result only reaches super.
    	if(resultCode == RESULT_OK) {
    		Uri uri = null;
    		Bitmap bitmap = null;
    		String path = null;

    		switch (requestCode) {
                // The camera result is sent from the saved photoFile, not from data, and photoFile
                // is cleared so a repeated result cannot send it twice.
                case R.id.im_acc_photograph:
                	if (photoFile != null) {
                		sendImageFile(photoFile.getAbsolutePath());
                        photoFile = null;
                	}
                	return ;
                // The drawing screen returns its saved image path in "bitmap_path"; without it
                // nothing is sent.
                case R.id.im_draw:
                	if (data != null) {
                		String bitmappath = data.getStringExtra("bitmap_path");
                        if (bitmappath != null) {
                        	sendImageFile(bitmappath);
                        	
                        	return ;
                    	}
                    	else {
                    		return ;
                        }
                	}
                	return ;
                default:
                	break;
    		}

            // Every later branch needs data.
            if (data == null) {
                return;
            }
            uri = data.getData();
            // Without a URI, only an inline "data" bitmap can be sent, and only when external
            // storage is mounted; sendResizedBitmap saves it and recycles it.
            if (uri == null) {
                bitmap = (Bitmap)data.getParcelableExtra("data");
                if (bitmap != null) {
                    // Check if SD card is available
                    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        Toast.makeText(this, R.string.sd_Unavailable, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendResizedBitmap(bitmap);
                }
                return;
            }
            

            try {
                Uri originalUri = data.getData();
                // A file URI gives its path directly; other schemes are resolved to a path.
                if (originalUri.getScheme().equals("file")) {
                       path = originalUri.getPath();
                } else {
                       path = ImageUtil.getRealPathFromUri(this,  originalUri);
                }
            } catch (IllegalArgumentException e) {
                Log.e(className, e.toString());
                return;
            }

            // Paths inside the app's private data directory are refused with the path-error toast.
            if (isInAppDataDir(path)) {
                showToast(getString(R.string.im_sendfile_path_error));
                return;
            }

            switch (requestCode) {
                case R.id.im_acc_image:
                    sendImageFile(path);
                    break;
                case R.id.im_acc_record:
                case R.id.im_acc_file:
                case R.string.attach_music:
                case R.string.attach_video:
                case R.string.attach_vdo_record:
                    // Any exception from sendFile becomes the path-error toast instead of
                    // escaping.
                    try {
                        sendFile((String) null, path);
                    } catch (Exception e) {
                        showToast(getString(R.string.im_sendfile_path_error));
                        Log.e(className, "get file path error !" + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
    	}else if (resultCode == 2 && data != null) {
            Bundle phraseBundle = data.getExtras();
            if (phraseBundle != null) {
                // Replaces the input with the picked phrase.
                inputField.setText(phraseBundle.getString("send_blessing"));
            }
    	}
        // Reached on every path that does not return earlier.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Foreground and pending flags in AppConfig are shared with other screens; onDestroy
        // resets them.
        AppConfig.foreground = false;
        Log.v(className, "create ChatMessageActivity new");
        
        // 方法描述：请求管理服务，聊天界面进程已经绑定到通信服
        boolean backUp = inForeground;
        // inForeground is held true only for the duration of super.onCreate and then restored to
        // its earlier value; the service binding happens first.
        AudioAttachmentUtil.getInstance().bindToService(this, serviceConnection);
        if (!inForeground) {
            inForeground = true;
        }
        super.onCreate(savedInstanceState);
        inForeground = backUp;

        setContentView(R.layout.im_chat_list);

        Intent intent = getIntent();
        final String action = intent.getAction();
        
        // 从桌面快捷方式打开时(intent里包含JID)
        final String address = intent.getStringExtra(Intent.EXTRA_TEXT);
        // A desktop shortcut launches this activity with ACTION_MAIN and the JID in EXTRA_TEXT
        // (see installShortcut). The contact is rebuilt from that JID and wrapped in a fresh
        // Intent, so readContactInfo reads it like a normal launch.
        if (Intent.ACTION_MAIN.equals(action)) {
            ChatContactInfo contact =
                MessageUtil.getContactInfo(address, new String[0]);
            intent = new Intent();
            Bundle bundle = new Bundle();
            // 把JID封装成ChatContactInfo
            bundle.putSerializable("chatContactInfo", contact);
            intent.putExtras(bundle);
        } 
        // Initialization order matters. The header needs contactInfo, imJid and phoneNumber from
        // readContactInfo. initManagers must run before startLoadingThreads and initContent, which
        // use imManager. initInputViews must create inputField before startLoadingThreads attaches
        // the text watcher.
        if (!readContactInfo(intent)) {
            // readContactInfo has already logged why; none of the views or managers below are
            // created, which onDestroy detects through inputField being null.
            finish();
        } else {
            bindContactHeader();
            initManagers();
            initChatList();
            initInputViews();
            startLoadingThreads();
            initContent();
            initAccessoryButtons();
            
            // Runs after all views exist, so the hint dialog sits on top of a complete screen.
            showFirstMessageHint();
            
            DialogUtil.applySoftInputMode(this);
            
            // 获取电源服务
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // 创建与录音相关的唤醒锁
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");

            AppConfig.smsPending = false;
            AppConfig.chatOpen = false;

            // Other code can read which contact is open from this; onDestroy overwrites it.
            AppConfig.currentJid = contactInfo.getJid();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 添加菜单项
        if (contactInfo == null || !ImMessageUtils.isReservedDomain(contactInfo.getJid())) {
            menu.clear();
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.im_menu, menu);
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // AppConfig state is reset before super.onDestroy.
        AppConfig.foreground = true;
        AppConfig.currentJid = "00000000000";  
        super.onDestroy();
        if (userFaceView != null) {
            Drawable d = userFaceView.getDrawable();
            if (d != null) {
                // Detaches the avatar drawable from the view so it holds no reference back to it.
                d.setCallback(null);
            }
        }
        
        if (chatList != null) {
            // Dropping the adapter releases the message list.
            chatList.setAdapter(null);
            chatList = null;
        }
        cleanupManagers();

        // inputField is null only when onCreate finished early because readContactInfo failed. In
        // that case contactInfo may be null, so draft handling is skipped.
        if (inputField == null) {
            /* we'll be called early on to finish an edit if the
               intent wasn't handled correctly */
            AudioAttachmentUtil.getInstance().unbindFromService(this, serviceConnection);
            finish();
            return;
        }
        // Draft rule: with stored draft "hi", ending with "hi" saves nothing; ending with "hey"
        // saves it (type 4 as a sent-SMS draft, other types in the draft table with the protocol);
        // ending empty deletes the stored draft; ending empty with no draft does nothing.
        String text = inputField.getText().toString();
        boolean chatted = true;
        
        int userType = contactInfo.getUserType();
        String protocol = getProtocolName(userType);
        if (!TextUtils.isEmpty(text)) {
          // 草稿有变化时保存草稿
            if (!text.equals(draftMessage)) {
                if (4 == userType) { 
                    MessageUtil.saveSentSms(contactInfo.getSmsSessionID(), text, phoneNumber);
                    chatted = false;
                } else {
                    SqliteDraftDao.getInstance().saveDraft(AppConfig.draftTable,
                        contactInfo.getJid(), text, protocol);
                    chatted = true;
                }
            } else {
                chatted = false;
            }
        } else if (draftMessage != null) {
            if (4 == userType) {
                MessageUtil.deleteSms(smsDraftId);
                chatted = false;
            } else {
                SqliteDraftDao.getInstance().deleteDraft(AppConfig.draftTable, contactInfo.getJid());
                chatted = true;
            }
        } else {
            chatted = false;
        }
        
        // Refreshes the conversation list only when its adapter exists. Type 4 marks the number
        // read; other types refresh by JID for types 6-9 and by imJid otherwise, when the chat was
        // open, a draft changed or no draft is pending.
        if (MessageManager.getInstance().adapter != null) {
            if (4 == userType) {
                if (AppConfig.smsPending || AppConfig.imPending 
                    || !AppConfig.draftPending) {
                      MessageLogic.getInstance(this).markAddressRead(phoneNumber);
                }
            } else {
                if (AppConfig.chatOpen 
                    || chatted || !AppConfig.draftPending) {
                    if (6 == userType
                        || 7 == userType
                        || 8 == userType
                        || 9 == userType) {
                        MessageManager.getInstance()
                            .adapter.refreshChat(contactInfo.getJid());
                    } else {
                        MessageManager.getInstance().adapter.refreshChat(imJid);
                    }
                }
            }
        }
        // Runs after draft handling so the unread state includes any change made above.
        MessageUtil.refreshUnreadState();
        
        // Clears the first-message flag in case the hint path did not.
        if (isFirstMessage) {
            clearFirstMessageFlag();
        }
        
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        
        // The pending flags are cleared before the service is unbound, so the next chat starts
        // fresh.
        AppConfig.imPending = false;
        AppConfig.smsPending = false;
        AppConfig.draftPending = false;
        AudioAttachmentUtil.getInstance().unbindFromService(this, serviceConnection);
    }
    
    @Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
        // Only non-null items open the menu; the handler returns true either way, so no item click
        // follows.
        if(parent.getAdapter().getCount() > 0){
    		ChatMessage msg = (ChatMessage) parent.getAdapter().getItem(position);
    		if(msg != null){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setInverseBackgroundForced(true);
				builder.setItems(getResources().getStringArray(R.array.msg_contents),
						new MessageMenuListener(this, msg)).show();
			}
    	}
		return true;
	}

    @Override
    public boolean onKeyDown(final int keyCoder, final KeyEvent event) {
        // With the emoji panel open, Back only closes it and is consumed. Otherwise
        // cleanupManagers runs and the case falls through to super, which closes the screen.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                Log.e(className, "KEYCODE_BACK");
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.im_chat_faces_selector);
                    return true;
                } else {
                    cleanupManagers();
                }
            default:
                break;
        }

        return super.onKeyDown(keyCoder, event);
    }

    @Override
    protected void onLanguageChanged() {
        // Views may be looked up again here if the language changes before they were bound.
        if (inputField == null)
            inputField = (EditText) findViewById(R.id.im_input);
        inputField.setHint(getResourceString(R.string.im_send_text_hint));
        if (sendButton == null) {
            sendButton = (Button) findViewById(R.id.im_send);
        }
        sendButton.setText(getResourceString(R.string.im_send_button));

        super.onLanguageChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 插入短信短语
            case R.id.message_single_chat_view_insert_phrase: {
                Intent intent = new Intent(this, SendBlessingActivity.class);
                intent.setAction("insert phrase");
                // Request code 2 matches the result code 2 branch in onActivityResult, which fills
                // the input with the phrase.
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.message_single_chat_view_insert_accessories:
                showAccessoriesDialog();
                break;
            // 通话
            case R.id.message_single_chat_view_call:
                // 如果短信服务可用，且手机号有效，拨打电话
                if (isSmsReady() && validatePhoneNumber(phoneNumber)) {
                    dialPhone(phoneNumber);
                }
                break;
            // 清空聊天记录
            case R.id.message_single_chat_view_clear:
                final ArrayList<ChatMessage> totalChatMessageList = chatAdapter.getMessages();

                // An empty history shows a toast and no dialog.
                if (totalChatMessageList.size() == 0) {
                    Toast.makeText(this, R.string.no_data_delete, Toast.LENGTH_SHORT).show();
                } else {
                //确定删除
                    new AlertDialog.Builder(AppConfig.appContext)
                        .setTitle(
                                DsmApp.getContext().getResources().getString(R.string.delete_alert))
                        .setMessage(
                                DsmApp.getContext().getResources().getString(R.string.sure_delte))
                        .setPositiveButton(
                                DsmApp.getContext().getResources().getString(R.string.delete_alert),
                                new DeleteMessagesListener(this, totalChatMessageList))
                        .setNegativeButton(
                                DsmApp.getContext().getResources().getString(R.string.cancel),
                                new ClearChatCancelListener(this))
                        .show();
                }
                break;
            // 转换为短信
            case R.id.message_single_chat_view_changtosms:
                // Turns the open chat into an SMS chat with the known number: the contact is
                // changed in place, passed to chatListener, the header rebuilt and type 4 loaders
                // started.
                contactInfo.setUserType(4);
                contactInfo.setDsmUser(true);
                contactInfo.setJid(phoneNumber);

                chatListener.setContactInfo(contactInfo);
                bindContactHeader();
                startLoadingThreads();
                // A pending composing-cancel task is stopped and the timer purged so it no longer
                // runs for the IM chat.
                if (cancelledNotificationTask != null && timer != null) {
                    Log.i(className, "in change to sms ,mCancelledNotificationTask is cancelled");
                    cancelledNotificationTask.cancel();
                    timer.purge();
                }
                break;
            // 转换成IM,
            case R.id.message_single_chat_view_changtoim:
                // Turns the chat back to IM with imJid; the name is the nickname, or the JID when
                // no nickname exists.
                contactInfo.setUserType(1);
                contactInfo.setDsmUser(true);
                contactInfo.setJid(imJid);
                // 根据JID获取昵称
                String nickName = AppHelper.getCurrentUser().getNickName(contactInfo.getJid());
                contactInfo.setName(TextUtils.isEmpty(nickName) ? contactInfo.getJid() : nickName);

                chatListener.setContactInfo(contactInfo);
                bindContactHeader();
                startLoadingThreads();
                break;
            // 添加联系人
            case R.id.message_single_chat_view_add_contacts:
                MessageUtil.addToContacts(contactInfo.getName(), phoneNumber);
                break;
            // 查看联系人
            case R.id.message_single_chat_view_view_contacts:
                MessageUtil.showNumberChoice(contactInfo.getJid(),
                    ImMessageUtils.isOnlineUserType(contactInfo) ? 2 : 1);
                break;
            // 加入黑名单
            case R.id.message_single_chat_view_add_blacklist:

                // The prompt text depends on the current blacklist state; the confirm listener
                // then calls back into updateBlacklist.
                String blackName = getBlacklistPrompt();
                new AlertDialog.Builder(DsmApp.getContext())
                        .setMessage(blackName)
                        .setPositiveButton(
                                DsmApp.getContext().getResources().getString(R.string.ok),
                                new BlacklistConfirmClickListener(this))
                        .setNegativeButton(
                                DsmApp.getContext().getResources().getString(R.string.cancel),
                                new BlacklistCancelClickListener(this)).show();
                break;
            case R.id.message_single_chat_view_desktop_shortcut:
                installShortcut();
                break;
            default:
                break;
        }
        // Every item counts as handled, including unknown ones.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reserved-domain contacts skip all visibility changes.
        if (contactInfo == null || !ImMessageUtils.isReservedDomain(contactInfo.getJid())) {
            // 判断是否在联系人中
            boolean inContacts = (null == contactInfo) ? true : 
                MessageUtil.isInContacts(contactInfo.getJid());

            // Contacts already saved show the second group; unsaved ones show the first.
            if (inContacts) {
                menu.setGroupVisible(R.id.message_single_chat_view_second_one, false);
                menu.setGroupVisible(R.id.message_single_chat_view_second_two, true);
            } else {
                menu.setGroupVisible(R.id.message_single_chat_view_second_one, true);
                menu.setGroupVisible(R.id.message_single_chat_view_second_two, false);
            }

            switch (contactInfo.getUserType()) {
                case 1:
                case 2:
                case 3:
                    menu.findItem(R.id.message_single_chat_view_changtosms).setVisible(true);
                    menu.findItem(R.id.message_single_chat_view_changtoim).setVisible(false);
                    
                    // Without a phone number, IM contacts can neither switch to SMS nor be called.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        menu.findItem(R.id.message_single_chat_view_changtosms).setVisible(false);
                        menu.findItem(R.id.message_single_chat_view_call).setVisible(false);
                    }
                    updateImBlacklistMenuItem(menu);
                    break;
                    
                case 4:
                case 5:
                    menu.findItem(R.id.message_single_chat_view_changtosms).setVisible(false);
                    // 有对应的IM账号时显示"转换成IM"
                    menu.findItem(R.id.message_single_chat_view_changtoim).setVisible(!TextUtils.isEmpty(imJid));
                    updateChangeToImItem(menu);
                    updateSmsBlacklistMenuItem(menu);
                    break;
                    
                case 6:
                case 7:
                case 8:
                case 9:
                    // 第三方IM用户隐藏短信、IM转换和通话菜单
                    menu.findItem(R.id.message_single_chat_view_changtosms).setVisible(false);
                    menu.findItem(R.id.message_single_chat_view_changtoim).setVisible(false);
                    menu.findItem(R.id.message_single_chat_view_call).setVisible(false);
                    menu.setGroupVisible(R.id.message_single_chat_view_second_one, false);
                    menu.setGroupVisible(R.id.message_single_chat_view_three, false);
                    break;
                    
                default:
                    Log.i(className, "user type is =" + contactInfo.getUserType());
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onRestart() {
        // Loaders restart each time the screen returns, so messages received meanwhile are read
        // again; only the avatar of the header is refreshed.
        super.onRestart();
        startLoadingThreads();
        // 绑定用户头像
        Drawable avatar = null;
        int userType = contactInfo.getUserType();
        switch(userType) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            int faceType = getFaceType(contactInfo.getUserType());
            avatar = AppHelper.getContactStore()
                    .getAvatar(imJid, phoneNumber, faceType);
            break;
        case 6:
        case 7:
        case 8:
        case 9:
            avatar = AppHelper.getContactStore().getThirdPartyAvatar(contactInfo.getJid());
            break;
        default:
            Log.i(className, "user type is =" + userType);
            break;
        }
        userFaceView.setImageDrawable(avatar);
        Log.e(className, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(className, "mAdapter.getCount() = " + chatAdapter.getCount());
        // Posting the scroll queues it behind the current callback on the handler, so it runs once
        // onResume has returned.
        handler.post(new ScrollToBottomTask(this));
    }

}
