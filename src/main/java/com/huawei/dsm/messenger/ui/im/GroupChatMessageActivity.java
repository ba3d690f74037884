/*
 * An Android screen for a group chat among two or more contacts passed in through the launching
 * Intent; without such a list it closes at once. onCreate builds the title, a GroupSession with
 * its listeners, the message list, the input area and the attachment buttons, in that order, since
 * later steps read fields set by earlier ones. Picks from the camera, gallery, file browser or
 * drawing screen come back through onActivityResult and go out through sendImage and sendFile,
 * which register each transfer for the whole contact list before sending. contactInfoList is
 * shared state: the router gets it, and contact-adding results append to it. The static accessors
 * at the end let the listener, handler and thread classes reach this activity's private fields and
 * methods.
 */
package com.huawei.dsm.messenger.ui.im;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.bean.ChatUser;
import com.huawei.dsm.messenger.logic.im.service.LocationListener;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.im.recoder.RecroderView;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppPaths;
import unnamed.PhoneTextUtil;
import unnamed.ImageUtil;
import unnamed.MessageUtil;
import unnamed.ImMessageUtils;
import unnamed.EmojiSpanUtil;
import unnamed.PersonalCentersLauncher;
import unnamed.FileTransferCallback;
import unnamed.ChatMessageListener;
import unnamed.GroupSession;
import unnamed.ChatMessageManager;
import unnamed.ChatMessageListener;
import unnamed.MessageStatusListener;
import unnamed.GroupMessageRouter;
import unnamed.ChatMessageManager;
import unnamed.ChatSettings;
import unnamed.ImageSize;
import unnamed.ViewUtil;
import unnamed.FileHelper;
import unnamed.ChatMessageAdapter;
import unnamed.GroupMessageStatusListener;
import unnamed.DrawClickListener;
import unnamed.AttachClickListener;
import unnamed.SendCardNotesThread;
import unnamed.ScrollToBottomRunnable;
import unnamed.FaceClickListener;
import unnamed.LoadMessagesThread;
import unnamed.ContactItemClickListener;
import unnamed.GroupChatDismissListener;
import unnamed.GroupChatMessageHandler;
import unnamed.AudioFileHandler;
import unnamed.LocationSendListener;
import unnamed.ChatMessageStatusListener;
import unnamed.GroupContactListClickListener;
import unnamed.ScrolledBitmapDrawable;
import unnamed.MessageLongClickListener;
import unnamed.GroupChatSpeakButtonTouchListener;
import unnamed.AccessoryClickListener;
import unnamed.AccessoryToggleListener;
import unnamed.ContactListAdapter;
import unnamed.InputToggleListener;
import unnamed.FacesPanelHideListener;
import unnamed.RecordLongClickListener;
import unnamed.SendMessageListener;
import unnamed.AddMemberClickListener;
import unnamed.MediaRecorderManager;

public class GroupChatMessageActivity extends AppStoreActivity {
    /**
     * Compared against resultCode, not requestCode, in onActivityResult; a result with this code
     * carries one ChatContactInfo to add if its jid is not yet present.
     */
    public static final int ADD_CONTACT_SINGLE = 654321;
    /**
     * Compared against resultCode in onActivityResult; a result with this code carries a ChatUser
     * whose contact list is merged into this chat by jid.
     */
    public static final int ADD_CONTACT_MULTI = 123456;

    private static final String logTag = GroupChatMessageActivity.class.getName();
    private GridView contactGrid;
    private ImageView photographButton;
    private ImageView imageButton;
    private ImageView locationButton;
    private ImageView audioButton;
    private ImageView fileButton;
    private ImageView cardButton;
    private TextView nameView;
    private EditText inputView;
    private Button sendButton;
    private ImageView faceButton;

    private ChatMessageManager messageStore;
    private ListView chatList;
    private GroupMessageRouter messageListener;
    private GroupSession messageSender;
    private LinearLayout faceLayout;
    private String shareText;
    private LinearLayout accessoriesLayout;
    private LinearLayout infoLayout;
    private ImageView addContactButton;
    /**
     * Holds ChatContactInfo items, at least two once onCreate passes. Element 0 is the contact
     * that outgoing messages are built for, and the same list object goes to the
     * GroupMessageRouter and to every registerFileTransfer call.
     */
    private List contactInfoList;
    private ChatMessageAdapter chatAdapter;
    /**
     * Time in milliseconds of the last accepted location send, used for the two-second throttle;
     * listener classes read and write it through the static accessors.
     */
    private long lastSendTime = 0;
    /**
     * Set by takePhoto and cleared once onActivityResult has sent the captured image, so a stale
     * path is not sent twice.
     */
    private File photoFile = null;
    /**
     * Created in onCreate and handed out through getWakeLock; this class never acquires or
     * releases it.
     */
    private PowerManager.WakeLock wakeLock;
    private MediaRecorderManager recordController;
    private View recordButton;
    private RecroderView recorderView;
    /**
     * The decoded chat background; initChatList recycles it after an OutOfMemoryError, and
     * onDestroy recycles it unless that has already happened.
     */
    private Bitmap backgroundBitmap;
    private ContactListAdapter contactGridAdapter;

    /**
     * Added to messageSender as its file transfer callback in initHelpers.
     */
    private final FileTransferCallback sendCallback = new GroupMessageStatusListener(this);

    /**
     * Passed to the GroupMessageRouter; it also receives empty message 101 for unsupported jids
     * and the scroll-to-bottom runnable from onResume.
     */
    private Handler uiHandler = new GroupChatMessageHandler(this);

    /**
     * Given to recordController in initInputViews, so recorder events are delivered through this
     * handler.
     */
    private Handler recordHandler = new AudioFileHandler(this);

    /**
     * Attached to each location message built in handleAccessoryClick.
     */
    private LocationListener locationListener = new LocationSendListener(this);

    private ChatMessageListener imCallback = new ChatMessageStatusListener(
            this);

    /**
     * Passed to the PersonalCentersLauncher whose root view fills faceLayout.
     */
    private View.OnClickListener accessoryClickListener = new FaceClickListener(
            this);

    /**
     * Shows the member grid in a focusable popup as wide as the title view and switches the title
     * background while it is open; the dismiss listener is set after showing. The popup is
     * anchored at the top-left of the window, offset by values scaled from the device width.
     */
    public void showGroupContactListPopwindow() {
        infoLayout.setBackgroundResource(R.drawable.group_contact_name_show);

        LayoutInflater layoutInflater =
                LayoutInflater.from(DsmApp.getResourceContext());
        View view = layoutInflater.inflate(R.layout.groupchat_popwindow_layout, null);

        PopupWindow dailogWindow = new PopupWindow(view, nameView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dailogWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.group_contact_bg));
        this.contactGrid = (GridView) view.findViewById(R.id.groupcontactlist);
        contactGridAdapter = new ContactListAdapter(this, this);
        contactGrid.setAdapter(contactGridAdapter);
        contactGrid.setSelector(R.drawable.im_chat_send_selector);
        contactGrid.setOnItemClickListener(new ContactItemClickListener(this));

        // Despite its name, this holds the device width from DsmApp, which both offsets below are
        // scaled from.
        int dpi = DsmApp.getDeviceWidth();

        // On a 480-wide device x is 480*10/320 = 15; y is the title's bottom plus its height plus
        // 2, or minus 1 when the width is exactly 320.
        dailogWindow.showAtLocation(
                nameView,
                Gravity.TOP | Gravity.LEFT,
                dpi * 10 / 320,
                (nameView.getBottom() + nameView.getHeight())
                        + (dpi == 320 ? -1 : 2));
        dailogWindow.setOnDismissListener(new GroupChatDismissListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(logTag, "create ChatMessageActivity new");
        // Kept false while this screen exists; onDestroy sets it back to true.
        AppConfig.chatActive = false;
        // inForeground is forced true only for the duration of super.onCreate, then restored to
        // its earlier value, so the superclass sees this screen as in the foreground while it
        // initialises.
        boolean show = inForeground;
        if (!inForeground) {
            inForeground = true;
        }
        super.onCreate(savedInstanceState);
        inForeground = show;
        setContentView(R.layout.im_group_chat_list);
        // Returns right after finish so that nothing below runs with a missing or too short
        // contact list.
        if (!this.readContactList(getIntent())){
            finish();
            return;
        }
        // Order matters: initTitleViews needs contactInfoList, initHelpers must create
        // messageSender before initInputViews sends shared content, and onResume later needs the
        // adapter made in initChatList.
        initTitleViews();
        initHelpers();
        initChatList();
        initInputViews();
        initAccessoryButtons();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock tagged "SoundRecorder"; only created here, not acquired.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");
        // Keeps the soft keyboard hidden when the screen opens, even though the input field is
        // present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Returns true only when the "chatContactInfo" extra is a ChatUser whose list has two or more
     * entries; a missing bundle, another type or a one-contact list gives false and onCreate
     * finishes. The list is stored before the size check, so it is set even when false is
     * returned.
     */
    private boolean readContactList(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object o = bundle.get("chatContactInfo");
            if(o != null && o instanceof ChatUser){
                final ChatUser chatContactInfo = (ChatUser) o;
                this.contactInfoList = chatContactInfo.getContactInfoList();
                if(this.contactInfoList != null && this.contactInfoList.size() > 1){
                    Log.e(logTag,"mChatContactInfoList is null");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins contact names with commas, using the jid when a name is empty, and drops the trailing
     * comma. "Ann" plus an unnamed contact "b@x" gives "Ann,b@x". Needs a non-empty list, which
     * readContactList ensures.
     */
    private void showMemberNames() {
        StringBuffer result = new StringBuffer();
        for(Object o : this.contactInfoList){
            ChatContactInfo item = (ChatContactInfo)o;
            String name = item.getName();
            name = TextUtils.isEmpty(name) ? item.getJid():name;
            result.append(name + ",");
        }
        String title = result.toString();
        title = title.substring(0,title.length() - 1);
        this.nameView.setText(title);
    }

    /**
     * Starts a LoadMessagesThread for the given id and returns at once without waiting for it.
     */
    private void loadInBackground(final String id) {
        LoadMessagesThread thread = new LoadMessagesThread(this,id);
        thread.start();
    }

    @Override
    protected void onDestroy() {
        Log.e(logTag, "chat message has destroy");
        // The listener is released before super.onDestroy; the bitmap is recycled last, and only
        // if the OutOfMemoryError path in initChatList did not already recycle it.
        AppConfig.chatActive = true;
        releaseMessageSender();
        super.onDestroy();

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Switches on the event's key code rather than the keyCode argument.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                Log.e(logTag, "KEYCODE_BACK");
                // Back first closes an open face panel and consumes the event, restoring the face
                // button icon.
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.im_chat_faces_selector);
                    break;
                }
                // No break here: after the listener is released, control falls into the default
                // case so the superclass still handles the back key.
                releaseMessageSender();
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    private void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu m) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(logTag, "onRestart");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(logTag, "mAdapter.getCount() = " + chatAdapter.getCount());
        // Posted rather than run directly, so the scroll happens on a later pass of the main
        // message loop.
        uiHandler.post(new ScrollToBottomRunnable(this));
    }

    @Override
    protected void onLanguageChanged() {
        // Views are looked up if still null, so this works whether or not initInputViews has run
        // yet; super is called after the texts are updated.
        if (inputView == null) {
            inputView = (EditText) findViewById(R.id.im_input);
        }
        inputView.setHint(getResources().getString(R.string.im_send_text_hint));
        if (sendButton == null) {
            sendButton = (Button) findViewById(R.id.im_send);
        }
        sendButton.setText(getResources().getString(R.string.im_send_button));
        super.onLanguageChanged();
    }

    private void initHelpers() {
        messageStore = ChatMessageManager.getMessageService();
        // One GroupMessageRouter serves as both message and status listener and receives the same
        // contactInfoList that the add-contact results append to.
        messageListener = new GroupMessageRouter(uiHandler, contactInfoList);
        messageSender = new GroupSession();
        messageSender.addMessageListener(messageListener);
        messageSender.addStatusListener(messageListener);
        messageSender.addFileTransferCallback(sendCallback);
        messageSender.addEventListener(imCallback);
    }

    private void initTitleViews() {
        nameView = (TextView) findViewById(R.id.name);
        infoLayout = (LinearLayout) findViewById(R.id.im_info_layout);
        // nameView must be assigned before showMemberNames writes the joined names into it.
        showMemberNames();
        nameView.setOnClickListener(new GroupContactListClickListener(this));
        addContactButton = (ImageView) findViewById(R.id.add_contact);
        addContactButton.setOnClickListener(new AddMemberClickListener(this));
    }

    private void releaseMessageSender() {
        // Only the message listener is removed; the status, file transfer and event listeners
        // added in initHelpers stay registered.
        if (messageSender != null) {
            messageSender.removeMessageListener(messageListener);
        }
    }

    private void sendNotifyBroadcast() {
        // A broadcast with this action string and no extras.
        Intent intent = new Intent("com.huawei.android.dsm.notifiy.im");
        sendBroadcast(intent);
    }

    // Routes the message according to the contact's user type.
    private void sendByUserType(ChatContactInfo info, ChatMessage message) {
        // An unsupported jid sends nothing; the UI handler gets empty message 101 instead.
        if (ImMessageUtils.isUnsupportedJid(info.getJid())) {
            uiHandler.sendEmptyMessage(101);
        } else {
            switch (info.getUserType()) {
            case 1:
            case 2:
            case 3:
                // Types 1 to 3 go through sendImMessage, 6 to 9 through sendExternalMessage, and
                // any other type is dropped without notice.
                messageSender.sendImMessage(message);
                break;
            case 4:
            case 5:
                // SMS is only sent when the SIM check passes and the jid converts to a global
                // phone number; isValidPhoneNumber shows its own toast on failure.
                if (isFeatureEnabled() && isValidPhoneNumber(PhoneTextUtil.jidToNumber(info.getJid()))) {
                    ChatSettings settings = ChatSettings.getInstance();
                    // Suffixes are appended to the message object itself, signature first, then
                    // the share text: "hi" with signature "S" and the ad setting on becomes "hi
                    // [S] [" plus the share_message string plus "]". The caller's message keeps
                    // these suffixes afterward.
                    if (settings.isUseSignature()) {
                        String signature = settings.getMsgSignature();
                        if (!TextUtils.isEmpty(signature)) {
                            message.setMessage(message.getMessage() + " [" + signature + "]");
                        }
                    }
                    if (settings.isAddAd()) {
                        message.setMessage(message.getMessage() + " [" + resolveString(R.string.share_message) + "]");
                    }
                    messageSender.sendSmsMessage(message, PhoneTextUtil.jidToNumber(info.getJid()));
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                messageSender.sendExternalMessage(message);
                break;
            default:
                break;
            }
        }
    }

    // Marks received, delivered text messages as displayed and reports it back.
    private void markMessagesDisplayed(List list) {
        // A null or empty list does nothing.
        if (list != null && list.size() != 0) {
            for (Object o : list) {
                ChatMessage message = (ChatMessage) o;
                // Only received text messages whose status is "delivered" qualify; for each one
                // the receipt is sent first, then the status is changed to "displayed" and saved
                // through messageStore.
                if (!message.getMessageType().equals("send") && "text".equals(message.getFileType())
                        && !message.getStatus().equals("displayed") && message.getStatus().equals("delivered")) {
                    messageSender.sendDisplayedReceipt(message.getFriendNumber(), message.getPacketId());
                    message.setStatus("displayed");
                    messageStore.updateMessage(message);
                }
            }
        }
    }

    /**
     * resId is either a view id or a string resource id; the same ids are used as request codes,
     * which is how onActivityResult tells the picks apart.
     */
    private void handleAccessoryClick(int resId) {
        Intent intent;
        switch (resId) {
        case R.id.im_acc_photograph:
            takePhoto();
            break;

        case R.id.im_acc_image:
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.me_edit_please_choose)),
                    R.id.im_acc_image);
            break;

        case R.id.im_acc_map_location:
            long time = System.currentTimeMillis();
            // Sends are at least 2000 ms apart: clicks at 10000 and 11500 give a gap of 1500, so a
            // toast shows and lastSendTime stays 10000, making 12000 the earliest next accepted
            // time.
            if ((time - lastSendTime) < 2000) {
                showToast(getString(R.string.im_send_time_short));
                return;
            }
            lastSendTime = time;
            // The location URI is built as fixed text addressed to the first contact.
            String fileUri = "loc:" + "1111" + "." + "0" + "," + "1111" + "."
                    + "0";
            ChatMessage chatMessage = ImMessageUtils.createSendMessage(this, fileUri,
                    (ChatContactInfo) contactInfoList.get(0), "text");
            // A location goes as "im", as a file does, so that the row is a location for an "sms"
            // first contact too; the SMS contacts still get it by SMS.
            if ("sms".equals(chatMessage.getType())) {
                chatMessage.setType("im");
                chatMessage.setMessage(fileUri);
            }
            // This message is added to the adapter only and not passed to messageSender here; it
            // carries locationListener as its callback.
            chatMessage.mLocationCallback = locationListener;
            chatAdapter.getMessages().add(
                    chatMessage);
            // With a non-empty adapter the list selects the last row, so the new location message
            // is in view.
            if (chatAdapter.getCount() > 0) {
                chatList.setSelection(chatAdapter.getCount() - 1);
                chatAdapter.notifyDataSetChanged();
            } else {
                chatAdapter.notifyDataSetChanged();
            }
            break;

        case R.id.im_acc_record:
            intent = new Intent();
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Only AMR audio is offered for this button.
            intent.setType("audio/amr");
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.me_edit_please_choose)),
                    R.id.im_acc_record);
            break;

        case R.id.im_acc_file:
            intent = new Intent();
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // Only the file chooser is guarded; with no activity to handle the request, a toast is
            // shown instead of failing.
            try {
                startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.me_edit_please_choose)),
                        R.id.im_acc_file);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, R.string.no_file_explorer, Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.im_acc_video:
        case R.string.attach_vdo_record:
            // Video capture requires mounted external storage; the temp video folder is created if
            // missing before the camera is started.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Toast.makeText(this, R.string.sd_Unavailable,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            File temVideoFile = new File(AppPaths.tempVideoPath);
            if (!temVideoFile.exists()) {
                temVideoFile.mkdirs();
            }
            Intent intentVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(Intent.createChooser(intentVideo, getString(R.string.me_edit_please_choose)),R.string.attach_vdo_record);
            break;

        case R.id.im_acc_bcard:
            // Only shows a prompt string; no picker is started.
            showToast(resolveString(R.string.prompt_unrealized));
            break;
        case R.string.attach_music:
            intent = new Intent();
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.me_edit_please_choose)),
                    R.id.im_acc_record);
            break;

        case R.string.attach_video:
            intent = new Intent();
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.me_edit_please_choose)),
                    R.string.attach_video);
            break;
        default:
            Log.d(logTag, "the id is not handle->" + resId);
            break;
        }

    }

    /**
     * Returns null for an empty path (with a toast) or for a file that does not exist after
     * resolveSdcardPath (log only). On success the file type comes from the file name and the
     * transfer is registered for all contacts, but nothing is sent; the caller sends the returned
     * message.
     */
    private ChatMessage createFileMessage(String filePath) {
        String fileType = null;

        ChatMessage chatMessage = null;
        if (TextUtils.isEmpty(filePath)) {

            showLongToast(getString(R.string.im_sendfile_path_error));
            Log.e(logTag, "file path is null,error");
        } else {
            filePath = ImMessageUtils.resolveSdcardPath(filePath);
            File file = new File(filePath);
            if (!file.exists()) {
                Log.e(logTag, "file is not exist");
                return null;
            }

            fileType = FileHelper.getFileType(file.getName());
            chatMessage = ImMessageUtils.createSendMessage(this, filePath,
                    (ChatContactInfo) contactInfoList.get(0), fileType);
            chatMessage.setFileSize(file.length() + "");
            messageSender.registerFileTransfer(file.length(), chatMessage, contactInfoList);
        }
        return chatMessage;
    }

    /**
     * fileTemp is only logged. A blank fileType is derived from the file name, and only that path
     * checks that the file exists; with a given type a missing file is still sent, and
     * File.length() reports 0 for it.
     */
    private void sendFile(String fileTemp, String filePath, String fileType) {
        Log.i(logTag, "filePath = " + filePath);

        Log.i(logTag, "fileTemp = " + fileTemp);
        if (filePath == null || "".equals(filePath.trim())) {

            showLongToast(getString(R.string.im_sendfile_path_error));
            Log.e(logTag, "file path is null,error");
            return;
        }
        if(fileType == null || "".equals(fileType.trim())){
            File file = new File(filePath);
            if (!file.exists()) {
                Log.e(logTag, "file is not exist");
                return;
            }
            fileType = FileHelper.getFileType(file.getName());
        }
        File file = new File(filePath);
        ChatMessage chatMessage = null;
        chatMessage = ImMessageUtils.createSendMessage(this, filePath, (ChatContactInfo) contactInfoList.get(0), fileType);
        chatMessage.setFileSize(file.length() + "");
        // A message built as "sms" for the first contact is switched to "im", so files always go
        // as IM messages.
        if ("sms".equals(chatMessage.getType())) {
            chatMessage.setType("im");
        }
        // The transfer is registered for the whole contact list before the message is handed to
        // sendMessage.
        messageSender.registerFileTransfer(file.length(), chatMessage, contactInfoList);
        messageSender.sendMessage(chatMessage);
    }

    private void takePhoto() {
        // The file is named by the current time in milliseconds plus ".jpg"; photoFile keeps the
        // path because the result handler sends that file rather than any returned data.
        String path = AppPaths.captureImagesDir
                + Calendar.getInstance().getTimeInMillis() + ".jpg";
        photoFile = new File(path);
        ImageUtil.startCameraCapture(this, photoFile, R.id.im_acc_photograph);
    }

    private void loadShareContent() {
        ChatMessage share = null;
        try {
            // Shared content comes only from the first contact: a file URI, a card note and a
            // message text.
            String prase = ((ChatContactInfo) contactInfoList.get(0)).getFileUri();
            Log.e(logTag, "share fileUri = " + prase);
            if (!TextUtils.isEmpty(prase)) {// file
                Uri u = Uri.parse(prase);
                String path;
                // A "file" URI gives its path directly; other schemes are resolved through
                // ImageUtil.
                if (u.getScheme().equals("file")) {
                    path = u.getPath();
                } else {
                    path = ImageUtil.getRealPathFromUri(this, u);
                }
                share = createFileMessage(path);
            }
        } catch (IllegalArgumentException e) {
            // Any exception while reading the shared file returns early, which also skips the text
            // and card note setup below.
            Log.e(logTag, "in method addExternaMsg get file url error e " + e.getMessage());
            return;

        } catch (Exception e) {
            Log.e(logTag, "in method addExternaMsg get file url error e " + e.getMessage());
            return;
        }
        if (share != null) {
            messageSender.sendMessage(share);
        }

        if (!TextUtils.isEmpty(shareText)) {
            inputView.setText(EmojiSpanUtil.buildSpannable(shareText));
        }

        String msg = ((ChatContactInfo) contactInfoList.get(0)).getMsg();
        // A card note takes precedence and is sent on its own thread; otherwise an empty message
        // text only sets the hint, and any other text fills the input field.
        if (!TextUtils.isEmpty(((ChatContactInfo) contactInfoList.get(0))
                .getCardNote())) {
            SendCardNotesThread sendCardNotesThread = new SendCardNotesThread(this);
            sendCardNotesThread.start();
        } else if (msg == null || "".equals(msg.trim())) {
            inputView.setHint(resolveString(R.string.im_send_text_hint));
        } else {
            inputView.setText(EmojiSpanUtil.buildSpannable(msg));
        }

    }

    private void sendImage(String path) {
        ImageSize sendImgSize = ChatSettings.getInstance().getSendImgSize();
        // The default size sends the original file. Otherwise only the bounds are decoded: a photo
        // within both limits goes as it is, while a larger one, say 1600x1200 against an 800x600
        // limit, is decoded scaled, saved under the same name in savedImagesDir, recycled and that
        // copy is sent.
        if (sendImgSize == ImageSize.IMG_DEFAULT) {
            sendFile(null,path,"image");
        } else {
            BitmapFactory.Options options = ViewUtil.decodeBounds(path);
            if (options.outWidth <= sendImgSize.getWidth()
                    && options.outHeight <= sendImgSize.getHeight()) {
                sendFile(null,path,"image");
            } else {
                Bitmap decodeBitmapScaled = ViewUtil
                        .decodeBitmapScaled(path,sendImgSize.getWidth(), sendImgSize.getHeight());
                // If the scaled decode or the save fails, nothing is sent and no toast is shown.
                if (decodeBitmapScaled != null) {
                    File file = new File(path);
                    String savePath = ImageUtil.saveBitmapToFile(decodeBitmapScaled, AppPaths.savedImagesDir + file.getName());
                    decodeBitmapScaled.recycle();
                    if(!TextUtils.isEmpty(savePath)){
                        sendFile(null, savePath, "image");
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera case is checked first and does not need data, since it sends the file kept in
        // photoFile.
        if (resultCode == RESULT_OK && R.id.im_acc_photograph == requestCode
                && photoFile != null) {
            sendImage(photoFile.getAbsolutePath());
            photoFile = null;
            return;
        }else if (resultCode == RESULT_OK && data != null) {
            if (data.getData() == null) {
                // A result with no data Uri is only handled for the drawing screen, which passes
                // its image path in the "bitmap_path" extra; the storage check applies only when
                // that path is set.
                if (R.id.im_draw == requestCode) {
                    String path = data.getStringExtra("bitmap_path");
                    if (path != null && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        Toast.makeText(this, R.string.sd_Unavailable,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendImage(path);
                }
                return;
            }
            String path = "";
            // A file URI gives its path directly; other schemes are resolved through ImageUtil.
            // An IllegalArgumentException ends handling without calling super.
            try {
                Uri url = data.getData();
                if (url.getScheme().equals("file")) {
                    path = url.getPath();
                } else {
                    path = ImageUtil.getRealPathFromUri(this, url);
                }
            } catch (IllegalArgumentException e) {
                Log.e(logTag, e.toString());
                return;
            }
            // Dispatches on the request code set in handleAccessoryClick; picked images go through
            // sendImage for resizing, other files through sendFile.
            switch (requestCode) {
            case R.id.im_acc_photograph:
                if (photoFile != null) {
                    sendImage(photoFile.getAbsolutePath());
                    photoFile = null;
                }
                break;

            case R.id.im_acc_image:
                sendImage(path);
                break;
            case R.id.im_acc_record:
                sendFile(null, path, "audio");
                break;
            case R.id.im_acc_file:
            case R.string.attach_vdo_record:
            case R.string.attach_video:
                try {
                    sendFile(null, path, null);
                } catch (Exception e) {
                    showLongToast(getString(R.string.im_sendfile_path_error));
                    Log.e(logTag, "get file path error !" + e.getMessage());
                }
                break;
            }
        } else if (resultCode == 2) {
            if (data != null) {
                Bundle arg = data.getExtras();
                if (arg != null) {
                    inputView.setText(arg.getString("send_blessing"));
                }

            }
        } else if (resultCode == ADD_CONTACT_MULTI) {
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    final ChatUser chatUser = (ChatUser)bundle.getSerializable("chatContactInfo");
                    List cil = chatUser.getContactInfoList();
                    // Merges by jid, keeping existing entries: a list of a and b merged with b and
                    // c becomes a, b and c, and the title is rebuilt afterward.
                    for (Iterator iterator = cil.iterator(); iterator.hasNext();) {
                        ChatContactInfo contact = (ChatContactInfo)iterator.next();
                        boolean isCreate = true;
                        for (Iterator iterator2 = this.contactInfoList.iterator(); iterator2.hasNext();) {
                            ChatContactInfo cci = (ChatContactInfo)iterator2.next();
                            if(cci.getJid().equals(contact.getJid())){
                                isCreate = false;
                                break;
                            }
                        }
                        if(isCreate){
                            this.contactInfoList.add(contact);
                        }
                    }
                    this.showMemberNames();
                }
            }
        } else if (resultCode == ADD_CONTACT_SINGLE) {
            Bundle bundle = data.getExtras();
            if(bundle != null){
                final ChatContactInfo contact = (ChatContactInfo) bundle.getSerializable("chatContactInfo");
                boolean isCreate = true;
                for (Iterator iterator2 = this.contactInfoList.iterator(); iterator2.hasNext();) {
                    ChatContactInfo cci = (ChatContactInfo)iterator2.next();
                    if(cci.getJid().equals(contact.getJid())){
                        isCreate = false;
                        break;
                    }
                }
                if(isCreate){
                    this.contactInfoList.add(contact);
                }
                this.showMemberNames();
            }
        }
        // Reached by every branch except the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initAccessoryButtons() {
        // One AccessoryClickListener serves all six buttons; the clicked view's id is what
        // distinguishes them.
        AccessoryClickListener listener = new AccessoryClickListener(
                this);
        photographButton = (ImageView) findViewById(R.id.im_acc_photograph);
        photographButton.setOnClickListener(listener);
        imageButton = (ImageView) findViewById(R.id.im_acc_image);
        imageButton.setOnClickListener(listener);
        locationButton = (ImageView) findViewById(R.id.im_acc_map_location);
        locationButton.setOnClickListener(listener);
        audioButton = (ImageView) findViewById(R.id.im_acc_record);
        audioButton.setOnClickListener(listener);
        fileButton = (ImageView) findViewById(R.id.im_acc_file);
        fileButton.setOnClickListener(listener);
        cardButton = (ImageView) findViewById(R.id.im_acc_bcard);
        cardButton.setOnClickListener(listener);
    }

    private void initChatList() {
        chatList = (ListView) findViewById(R.id.im_chat_list);
        chatList.setDividerHeight(0);
        chatList.setScrollbarFadingEnabled(true);
        ChatSettings settg = ChatSettings.getInstance();
        // The background setting is either empty, a file path starting with '/', or an integer
        // colour string; "-1" parses to -1, which equals Color.WHITE.
        String bgnd = settg.getChatImgBg();
        ScrolledBitmapDrawable drawable;
        int bgInt;
        final int BG_DEFAULT = Color.WHITE;
        bgInt = BG_DEFAULT;
        drawable = null;
        if (!(TextUtils.isEmpty(bgnd))) {
            if (bgnd.toCharArray()[0] == '/') {
                File file = new File(bgnd);
                // A missing background file resets the setting to "-1" and falls back to white.
                if (!file.exists()) {
                    settg.setChatImgBg("-1");
                    bgInt = BG_DEFAULT;
                } else {
                    try {
                        // Decoded to fit the display height; on OutOfMemoryError the list falls
                        // back to white and the partly built bitmap is recycled.
                        backgroundBitmap = ViewUtil.decodeBitmapFit(bgnd,
                                getWindowManager().getDefaultDisplay()
                                        .getHeight());
                        drawable = new ScrolledBitmapDrawable(this, backgroundBitmap);
                        chatList.setBackgroundDrawable(drawable);
                    } catch (OutOfMemoryError ex) {
                        Log.e(logTag, ex.toString());
                        chatList.setBackgroundColor(BG_DEFAULT);
                        if(backgroundBitmap != null){
                            backgroundBitmap.recycle();
                        }
                    }
                    bgInt = BG_DEFAULT;
                }
            } else {
                // A value that is neither a path nor an integer string makes parseInt throw a
                // NumberFormatException here.
                bgInt = Integer.parseInt(bgnd);
            }
        }
        // The colour is only applied when no image drawable was set, so a picture background is
        // not covered.
        if (drawable == null) {
            chatList.setBackgroundColor(bgInt);
        }

        chatAdapter = new ChatMessageAdapter(this);
        this.chatList.setAdapter(chatAdapter);
        chatList.setSelection(chatAdapter.getCount() - 1);
        chatList.setOnItemLongClickListener(new MessageLongClickListener(this));
    }

    /**
     * Returns true only for a non-empty string that PhoneNumberUtils accepts as a global phone
     * number; otherwise it shows an invite-failed toast through the application context and
     * returns false.
     */
    public static boolean isValidPhoneNumber(String jid) {
        boolean ok = (TextUtils.isEmpty(jid)) || (!PhoneNumberUtils.isGlobalPhoneNumber(jid));
        if (ok) {
            Toast.makeText(DsmApp.getContext(), R.string.operation_invite_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isFeatureEnabled() {
        // SMS sending in sendByUserType is gated on this SIM availability check.
        return MessageUtil.checkSimAvailable();
    }

    private void initInputViews() {
        inputView = (EditText) findViewById(R.id.im_input);
        inputView.setHint(resolveString(R.string.im_send_text_hint));
        inputView.setOnClickListener(new FacesPanelHideListener(this));
        // Runs after inputView is assigned and after initHelpers has created messageSender, both
        // of which loadShareContent uses.
        loadShareContent();
        sendButton = (Button) findViewById(R.id.im_send);
        sendButton.setText(resolveString(R.string.im_send_button));
        sendButton.setOnClickListener(new SendMessageListener(this));
        faceButton = (ImageView) findViewById(R.id.face);
        faceButton.setOnClickListener(new InputToggleListener(this));
        faceLayout = (LinearLayout) findViewById(R.id.face_layout_im_grup);
        PersonalCentersLauncher pc = new PersonalCentersLauncher(this, accessoryClickListener);
        faceLayout.addView(pc.getRootView());
        findViewById(R.id.im_accessories_layout).setOnClickListener(
                new AccessoryToggleListener(this));
        accessoriesLayout = (LinearLayout) findViewById(R.id.im_operate_accessories);

        recorderView = new RecroderView(this);
        recordButton = findViewById(R.id.im_recoder_btn);
        // The recorder reports through recordHandler; the record button gets both a long-click
        // listener with the recorder view and a touch listener.
        recordController = new MediaRecorderManager();
        recordController.setHandler(recordHandler);
        recordButton.setOnLongClickListener(new RecordLongClickListener(this, recorderView));
        recordButton.setOnTouchListener(new GroupChatSpeakButtonTouchListener(this));

        findViewById(R.id.im_draw).setOnClickListener(new DrawClickListener(this));
        findViewById(R.id.im_photo).setOnClickListener(new AttachClickListener(this));

    }

    private String resolveString(int id) {
        return getResources().getString(id);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // While recordController reports state 1, releasing the finger inside the recorder view
        // discards the recording with a toast and releasing elsewhere stops it; moving marks the
        // view as cancelled while inside.
        if (recordController.getState() == 1) {
            if (recordController != null && event.getAction() == MotionEvent.ACTION_UP) {
                int[] location = new int[2];
                recorderView.getLocationOnScreen(location);
                // The bounds test is strict: with the view at x 100 and width 200, raw x 150 is
                // inside but 100 or 300 counts as outside.
                if (location[0] < event.getRawX()
                        && event.getRawX() < (location[0] + recorderView.getWidth())
                        && location[1] < event.getRawY()
                        && event.getRawY() < (location[1] + recorderView.getHeight())) {
                    recordController.discardRecording();
                    Toast.makeText(GroupChatMessageActivity.this,
                            getString(R.string.cancle_recording), Toast.LENGTH_SHORT).show();
                } else {
                    recordController.stopRecording();

                }
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int[] location = new int[2];
                recorderView.getLocationOnScreen(location);
                if (location[0] < event.getRawX()
                        && event.getRawX() < (location[0] + recorderView.getWidth())
                        && location[1] < event.getRawY()
                        && event.getRawY() < (location[1] + recorderView.getHeight())) {
                    recorderView.setCancled(true);
                } else {

                    recorderView.setCancled(false);
                }

            }

        }
        // Every event is passed on to the superclass, whether or not recording logic ran.
        return super.dispatchTouchEvent(event);
    }

    /*
     * Static accessors for the listeners and tasks of this screen, each taking the activity.
     */
    /** the log tag of this screen */
    public static String getLogTag() {
        return logTag;
    }

    public static LinearLayout getAccessoriesLayout(GroupChatMessageActivity activity) {
        return activity.accessoriesLayout;
    }

    public static Bitmap getBackgroundBitmap(GroupChatMessageActivity activity) {
        return activity.backgroundBitmap;
    }

    public static ChatMessageAdapter getChatAdapter(GroupChatMessageActivity activity) {
        return activity.chatAdapter;
    }

    public static ListView getChatList(GroupChatMessageActivity activity) {
        return activity.chatList;
    }

    public static ContactListAdapter getContactGridAdapter(GroupChatMessageActivity activity) {
        return activity.contactGridAdapter;
    }

    public static List getContactList(GroupChatMessageActivity activity) {
        return activity.contactInfoList;
    }

    public static ImageView getFaceButton(GroupChatMessageActivity activity) {
        return activity.faceButton;
    }

    public static LinearLayout getFaceLayout(GroupChatMessageActivity activity) {
        return activity.faceLayout;
    }

    public static LinearLayout getInfoLayout(GroupChatMessageActivity activity) {
        return activity.infoLayout;
    }

    public static EditText getInputView(GroupChatMessageActivity activity) {
        return activity.inputView;
    }

    /**
     * The location throttle time is shared with the listener classes through this getter and
     * setter.
     */
    public static long getLastSendTime(GroupChatMessageActivity activity) {
        return activity.lastSendTime;
    }

    public static void setLastSendTime(GroupChatMessageActivity activity, long time) {
        activity.lastSendTime = time;
    }

    public static GroupMessageRouter getMessageListener(GroupChatMessageActivity activity) {
        return activity.messageListener;
    }

    public static GroupSession getMessageSender(GroupChatMessageActivity activity) {
        return activity.messageSender;
    }

    public static MediaRecorderManager getRecordController(GroupChatMessageActivity activity) {
        return activity.recordController;
    }

    public static String getStringResource(GroupChatMessageActivity activity, int id) {
        return activity.resolveString(id);
    }

    public static Handler getUiHandler(GroupChatMessageActivity activity) {
        return activity.uiHandler;
    }

    public static PowerManager.WakeLock getWakeLock(GroupChatMessageActivity activity) {
        return activity.wakeLock;
    }

    /**
     * Lets listener classes run the private dispatch in handleAccessoryClick with a view or string
     * resource id.
     */
    public static void handleAccessoryClickFor(GroupChatMessageActivity activity, int resId) {
        activity.handleAccessoryClick(resId);
    }

    public static void loadInBackgroundFor(GroupChatMessageActivity activity, String text) {
        activity.loadInBackground(text);
    }

    public static void markDisplayedFor(GroupChatMessageActivity activity, List messages) {
        activity.markMessagesDisplayed(messages);
    }

    public static void notifyImChangedFor(GroupChatMessageActivity activity) {
        activity.sendNotifyBroadcast();
    }

    public static void refreshTitleFor(GroupChatMessageActivity activity) {
        activity.showMemberNames();
    }

    /**
     * Routes one message to one contact by user type, including the SMS suffix handling in
     * sendByUserType.
     */
    public static void routeMessageFor(GroupChatMessageActivity activity, ChatContactInfo info, ChatMessage message) {
        activity.sendByUserType(info, message);
    }

    /**
     * Gives outside classes the same path checks, type derivation and transfer registration as
     * sendFile.
     */
    public static void sendFileFor(GroupChatMessageActivity activity, String fileTemp, String filePath, String fileType) {
        activity.sendFile(fileTemp, filePath, fileType);
    }
}
