/*
 * Runs the group chat screen for one room, read from the "chatContactInfo" intent extra. onCreate
 * binds the audio service, fills the header, builds the message list, registers listeners with the
 * IM manager and looks up the room; the screen closes if the extra is missing or the room is
 * absent or not joined. Attachment actions start pickers or capture activities whose ids double as
 * request codes, so onActivityResult can route the returned path through processImage or
 * sendBitmap to sendFile and then to the IM manager. The static methods at the end let the
 * separate listener and handler classes reach this activity's private fields and methods. Back and
 * onDestroy both call releaseListeners, which unregisters what initListeners added.
 */
package com.huawei.dsm.messenger.ui.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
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
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;
import com.huawei.dsm.messenger.ui.im.recoder.RecroderView;
import com.huawei.dsm.messenger.ui.message.SendBlessingActivity;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppHelper;
import unnamed.AppPaths;
import unnamed.AppComponents;
import unnamed.AudioAttachmentUtil;
import unnamed.AttachMenuAdapter;
import unnamed.MultiUserChatAttachClickListener;
import unnamed.AttachTypeDialogListener;
import unnamed.MultiUserChatBackgroundDrawable;
import unnamed.ChatListLoader;
import unnamed.ChatMessageAdapter;
import unnamed.ChatMessageManager;
import unnamed.MultiUserChatServiceConnection;
import unnamed.ChatSessionHandler;
import unnamed.ChatSettings;
import unnamed.ChatManagerClickListener;
import unnamed.CommunicationLogPanel;
import unnamed.MultiUserChatComposingTextWatcher;
import unnamed.DialogUtil;
import unnamed.MultiUserChatDrawClickListener;
import unnamed.FaceSelectListener;
import unnamed.FileHelper;
import unnamed.FileTransferCallbackImpl;
import unnamed.GroupInviteClickListener;
import unnamed.HideFacesClickListener;
import unnamed.ImageSize;
import unnamed.ImageUtil;
import unnamed.ImMessageUtils;
import unnamed.ObtainFriendInfoThread;
import unnamed.MultiUserChatLocationListener;
import unnamed.MediaRecorderManager;
import unnamed.MultiUserChatMessageMenuListener;
import unnamed.MessageRefreshHandler;
import unnamed.MessageStore;
import unnamed.MessageStatusListener;
import unnamed.PanelToggleListener;
import unnamed.PersonalCentersLauncher;
import unnamed.PhoneNumbers;
import unnamed.PresenceListener;
import unnamed.RecordResultHandler;
import unnamed.MultiUserChatSendListener;
import unnamed.MultiUserChatSpeakButtonTouchListener;
import unnamed.StatusListener;
import unnamed.TaskManager;
import unnamed.ThirdPartyIMService;
import unnamed.ThirdPartyImManager;
import unnamed.UiSettings;
import unnamed.ViewIdClickListener;
import unnamed.ViewUtil;
import unnamed.MultiUserChatVoiceRecordLongClickListener;
import unnamed.ToggleInputClickListener;

/**
 * Implements OnItemLongClickListener so that a long press on any row of the chat list opens a menu
 * for that message.
 */
public class MultiUserChatActivity extends AppStoreActivity implements AdapterView.OnItemLongClickListener {
	//上次发送位置消息的时间
	private long lastSendTime = 0;
	private static final String TAG = "MultiUserChatActivity";
	public static final String INTENT_GROUP_FRIENDS = "group_members";
	/**联系人信息**/
	private ChatContactInfo contactInfo;
	/**当前会话的多人聊天**/
	private MultiUserChat multiUserChat;
	/**聊天记录列表**/
	private ListView chatList;
	/**聊天列表适配器**/
	private ChatMessageAdapter chatAdapter;
	/**名字显示框**/
	private TextView nameView;
	/**个性签名显示框**/
	private TextView signView;
	/**用户头像显示框**/
	private RoundRectImageView userFaceView;
	/**加载好友信息线程**/
	private Thread workerThread;

	/**保存聊天信息**/
	private MessageStore messageStore;
	/**即时通讯管理类**/
	private ThirdPartyIMService messageManager;
	/**底部录音按钮**/
	private View recorderButton;
	/**发送按钮**/
	private Button sendButton;
	/**表情按钮**/
	private ImageView faceButton;
	/**发送信息框**/
	private EditText inputEdit;
	/**声音录制显示框**/
	private RecroderView recorderView;
	/**声音录制控制器**/
    private MediaRecorderManager voiceRecordController;
	/**
	 * Only null-checked in sendChatMessage; when it is set, each send resets its composing-sent
	 * flag.
	 */
	private MultiUserChatComposingTextWatcher voiceRecordTask;

	/**表情显示框布局**/
	private LinearLayout faceLayout;

	/**聊天信息布局**/
	private LinearLayout infoLayout;

	/**邀请按钮布局**/
	private LinearLayout inviteLayout;
	/**打开信封框**/
	private LinearLayout accessoriesLayout;
	/**底部操作框布局**/
	private LinearLayout operateAccessoriesLayout;
	/**聊天背景**/
	private Bitmap chatBackground;
	/**拍摄照片按钮**/
	private ImageView photographButton;
	/**选择照片按钮**/
	private ImageView imageButton;
	/**定位按钮**/
	private ImageView locationButton;
	/**录音按钮**/
	private ImageView recordButton;
	/**文件按钮**/
	private ImageView fileButton;
	/**名片按钮**/
	private ImageView bcardButton;
	/**聊天主界面消息监听**/
	private ChatSessionHandler chatListener;
	/**系统电源管理，电源锁，录音时保持屏幕常亮**/
	private PowerManager.WakeLock wakeLock;
    /**电话号码**/
	private String phoneNumber;

	/**
	 * Cancelled in releaseListeners; a cancelled java.util.Timer accepts no new tasks, so this
	 * timer is not reused after that point.
	 */
	private Timer timer = new Timer();
	/**录音状态的消息处理器**/
	private Handler stateHandler = new RecordResultHandler(this);

	/**
	 * Receives what 100 after each sendChatMessage and what 20 from the delayed ChatListLoader.
	 * The same handler is also passed to ChatSessionHandler and FileTransferCallbackImpl.
	 */
	private Handler messageHandler = new MessageRefreshHandler(this);
	/**服务连接**/
	private ServiceConnection serviceConnection = new MultiUserChatServiceConnection(this);
	/**群成员信息**/
	private List groupMembers;
	/**
	 * Attached as the callback of every location message built in handleAttachment.
	 */
	private LocationListener locationListener = new MultiUserChatLocationListener(this);
	/**表情按钮监听**/
	private View.OnClickListener faceClickListener = new FaceSelectListener(this);

	private String getResourceString(int resId) {
		return this.getResources().getString(resId);
	}

	/**
	 * Takes ownership of bm: it is recycled on every path, so callers must not touch it
	 * afterwards. The bitmap is scaled only when a non-default send size is configured and one
	 * side exceeds it. For example, with a 640x480 limit, a 1280x720 bitmap is scaled to fit,
	 * while a 400x300 one is saved unchanged.
	 */
	private void sendBitmap(Bitmap bm) {
		ImageSize imgSize = ChatSettings.getInstance().getSendImgSize();
		String filepath = null;

		// Either side being too large is enough to trigger scaling; a 600x500 bitmap under a
		// 640x480 limit is still scaled because of its height.
		if (imgSize != ImageSize.IMG_DEFAULT && (bm.getWidth() > imgSize.getWidth() || bm.getHeight() > imgSize.getHeight())) {
			Bitmap scaleBitmap = null;

			try {
				// bm is shrunk to fit within imgSize, keeping its aspect ratio.
				scaleBitmap = ImageUtil.scaleToFit(bm, imgSize.getWidth(), imgSize.getHeight());
				// If scaling runs out of memory, filepath stays null, the check below fails and
				// nothing is sent.
				filepath = ImageUtil.saveBitmapToDefaultFile(scaleBitmap);
				scaleBitmap.recycle();
			} catch (OutOfMemoryError err) {
				Log.e(TAG, err.toString());

				if (scaleBitmap != null) {
					scaleBitmap.recycle();
					scaleBitmap = null;
				}
			}
		} else {
			filepath = ImageUtil.saveBitmapToDefaultFile(bm);
		}

		// Recycled whether or not a scaled copy was made, because both copies have already been
		// written to a file by this point.
		bm.recycle();
		bm = null;

		// sendFile gets no cache path here, because the saved file is itself the one to send.
		if (!TextUtils.isEmpty(filepath)) {
			sendFile(null, filepath);
		}
	}

	/**
	 * Routes a composed message either through trySendMessage or, for contacts that are not the
	 * online type, through isFriendOf with the message text. A false result from either shows the
	 * same error toast.
	 */
	private void sendChatMessage(ChatMessage message, boolean isChatWithOnlineUser) {
		// Resets the composing state so the next typed character can send a new composing notice.
		if (voiceRecordTask != null) {
			Log.v(TAG, "Send Text,Send Cancelled Notification");
			messageManager.setRoomNickname(contactInfo.getJid(), "");
			voiceRecordTask.setComposingSent(false);
		}

		if (isChatWithOnlineUser) {
			if (!messageManager.trySendMessage(contactInfo.getName(), message)) {
				showToast(this.getString(R.string.im_send_multimessage_error));
			}
		} else {
			if (!messageManager.isFriendOf(contactInfo.getName(), message.getMessage())) {
				showToast(this.getString(R.string.im_send_multimessage_error));
			}
		}

		// The refresh is posted whatever the send result, so the list also shows messages that
		// failed to send.
		messageHandler.sendEmptyMessage(100);
	}

	/**
	 * index is either a view id from the accessory buttons or a string resource id from the
	 * attachment dialog. Each picker is started with one of these ids as its request code, and
	 * onActivityResult uses that same id to route the result.
	 */
	private void handleAttachment(int index) {
		switch (index) {
		case R.id.im_acc_photograph: {

			//使用拍照功能
			String captureImageDir = AppPaths.CAPTURE_IMAGE_DIR;
			// The path is kept in photoFile because onActivityResult reads it from that field, not
			// from the result intent, and clears it once used. The file is named with the current
			// time in milliseconds.
			photoFile = new File(captureImageDir + Calendar.getInstance().getTimeInMillis() + ".jpg");
			ImageUtil.startCameraCapture(this, photoFile, R.id.im_acc_photograph);
			break;
		}

		case R.id.im_acc_image: {

			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			this.startActivityForResult(Intent.createChooser(intent, this.getString(R.string.me_edit_please_choose)),
					R.id.im_acc_image);
			break;
		}
		case R.id.im_acc_map_location: {
			// Example: with the last send at 10000 ms, a tap at 11500 ms gives 1500 < 2000, so a
			// toast is shown and lastSendTime is left unchanged; a tap at 12100 ms is accepted and
			// stores 12100.
			long st = System.currentTimeMillis();
			if ((st - lastSendTime) < 2000) {// 如果距离上次时间小于2秒钟，返回
				showToast(getString(R.string.im_send_time_short));
				return;
			} else {
				lastSendTime = st;
			}
			// The message is built with a fixed body and given the location callback. Here it is
			// only added to the adapter; this method does not hand it to messageManager.
			ChatMessage message = ImMessageUtils.createSendMessage(this, "loc:1111.0,1111.0", contactInfo, "text");
			message.mLocationCallback = locationListener;
			chatAdapter.getMessages().add(message);
			// Scrolls to the newly added last row before notifying the adapter, so the new
			// location message is in view.
			if (chatAdapter.getCount() > 0) {
				chatList.setSelection(chatAdapter.getCount() - 1);
				chatAdapter.notifyDataSetChanged();
			} else {
				chatAdapter.notifyDataSetChanged();
			}
			break;
		}

		case R.id.im_acc_record: {

			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Limits the chooser to AMR audio; the result comes back under R.id.im_acc_record and
			// is sent as a file.
			intent.setType("audio/amr");			
			
			startActivityForResult(Intent.createChooser(intent,
							this.getString(R.string.me_edit_please_choose)), R.id.im_acc_record);

			break;
		}

		case R.id.im_acc_file: {

			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");

			// A device with no app that handles GET_CONTENT for openable files throws here, and
			// the user sees a toast instead of a crash.
			try {
				startActivityForResult(Intent.createChooser(intent, this.getString(R.string.me_edit_please_choose)),
						R.id.im_acc_file);
			} catch (ActivityNotFoundException ex) {
				showToast(this.getString(R.string.no_file_explorer));
			}
			break;
		}
		case R.id.im_acc_bcard: {
			UiSettings.showToast(R.string.prompt_unrealized);
			break;
		}

		case R.string.attach_music: {

			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/*");
			// Music reuses the R.id.im_acc_record request code, so its result goes through the
			// same sendFile path as recordings.
			startActivityForResult(Intent.createChooser(intent, this.getString(R.string.me_edit_please_choose)),
					R.id.im_acc_record);

			break;
		}
		case R.string.attach_video: {

			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("video/*");
			startActivityForResult(Intent.createChooser(intent, this.getString(R.string.me_edit_please_choose)),
					R.string.attach_video);

			break;
		}
		case R.id.im_acc_video:
		// Both ids start video capture under the R.string.attach_vdo_record request code.
		// VIDEO_DIR is created first if absent, but the capture intent carries no output extra.
		case R.string.attach_vdo_record: {
			// Capture requires mounted external storage; otherwise a toast is shown and no
			// activity is started.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

				File dir = new File(AppConstants.VIDEO_DIR);

				if (!dir.exists()) {
					dir.mkdirs();
				}

				startActivityForResult(Intent.createChooser(intent, this.getString(R.string.me_edit_please_choose)),
						R.string.attach_vdo_record);
			} else {
				showToast(this.getString(R.string.sd_Unavailable));
			}
			break;
		}

		// Ids with no case are only logged, so the dialog and buttons can carry entries that do
		// nothing.
		default: {
			Log.d(TAG, "the id is not handle->" + index);
			break;
		}
		}
	}

	/**
	 * 文件目录选择后处理,发送文件
	 * @param fileTemp 	待发送的缓存文件路径
	 * @param filePath 	发送文件路径
	 */
	private void sendFile(String fileTemp, String filePath) {
		Log.i(TAG, "fileTemp = " + fileTemp + " ," + "filePath = " + filePath);
		if (!ChatSettings.getInstance().isSendOff()) {
			showToast(getString(R.string.im_smssend_attch_error));
			return;
		}

		if (TextUtils.isEmpty(filePath)) {
			showToast(getString(R.string.im_sendfile_path_error));
			Log.e(TAG, "file path is null,error");
			return;
		}

		// The path is rewritten by resolveSdcardPath before the existence check, so the checked
		// path and the one stored in the message are the rewritten ones.
		filePath = ImMessageUtils.resolveSdcardPath(filePath);
		File file = new File(filePath);

		// A missing file is only logged; unlike an empty path, the user gets no toast.
		if (!file.exists()) {
			Log.e(TAG, "file is not exist");
			return;
		}

		String filetype = FileHelper.getFileType(file.getName());
		ChatMessage message = ImMessageUtils.createSendMessage(this, filePath, contactInfo, filetype);
		// The size comes from the original file even when a smaller fileTemp copy is the one
		// uploaded.
		message.setFileSize("" + file.length());

		// The transfer is addressed to the room's jid, not to its display name.
		messageManager.sendFileMessage(fileTemp, file.length(), message, contactInfo.getJid());
	}
	
	/**
	 * 使延迟一段时间后刷新聊天界面
	 * @param friendName
	 */
	private void sendDelayedMessage(String friendName){
		ChatListLoader loadtask = new ChatListLoader();
		loadtask.setFriendNumber(friendName);
		loadtask.setDelayMillis(1500l);
		loadtask.setResultTarget(messageHandler, 20);
		TaskManager.getInstance().runTaskB(loadtask);
	}

	/**
	 * Only received messages (type other than "send") with status "delivered" become "displayed"
	 * and are saved through markAsRead. For example, statuses "delivered", "sent" and "displayed"
	 * on three incoming messages change only the first. A null or empty list does nothing.
	 */
	private void markMessagesDisplayed(List messages) {
		ChatMessage message;

		if ((messages == null) || (messages.size() == 0)) {
			return;
		}

		for (int index = 0, size = messages.size(); index < size; ++index) {
			message = (ChatMessage) messages.get(index);

			if (!message.getMessageType().equals("send") && !message.getStatus().equals("displayed")) {
				if (message.getStatus().equals("delivered")) {
					message.setStatus("displayed");
					messageStore.markAsRead(message);
				}
			}
		}
	}

	/**
	 * Returns false when the intent has no "chatContactInfo" extra, and onCreate then finishes.
	 * The view lookups need setContentView to have run already.
	 */
	private boolean initContactHeader() {
		boolean result = true;
		contactInfo = (ChatContactInfo) getIntent().getSerializableExtra("chatContactInfo");

		if (contactInfo == null) {
			result = false;
		} else {
			String contactName = contactInfo.getName();
			nameView = (TextView) MultiUserChatActivity.this.findViewById(R.id.name);
			nameView.setText(contactName);

			signView = (TextView) MultiUserChatActivity.this.findViewById(R.id.sign);
			userFaceView = (RoundRectImageView) this.findViewById(R.id.userface);
			// The portrait is looked up by the room name; when the account store has none, the
			// bundled group head image is used.
			Drawable personlFaceDrawable =   AppComponents.getInstance().getAccountStore().getPortrait(contactName); 
			if (personlFaceDrawable == null){ //for group chat, set default head image.
				personlFaceDrawable = DsmApp.getContext().getResources().getDrawable(R.drawable.multiuserchat_head);
			}
			
			userFaceView.setImageDrawable(personlFaceDrawable);
		}

		return result;
	}

	/**
	 * Joins member names with commas: "a,b,c" for three members, the bare name for one, and null
	 * for a null or empty list. A nickname that is empty or passes isGlobalPhoneNumber is replaced
	 * by the current user's display name for the member's jid with the domain stripped.
	 */
	private String getMemberNames(List list) {
		String name = null;

		if (list == null) {
			Log.e(TAG, "[getMemberNames]error: list is null");
			return name;
		}
		int size = list.size();
		if (size > 1){
			StringBuffer sb = new StringBuffer();
			// All but the last member are followed by a comma here; the last is appended below
			// without one, so no trailing comma is added.
			for(int i = 0; i < size - 1; i++){
				Affiliate af = (Affiliate)list.get(i);
				String nickName1 = af.getNick();
				if(TextUtils.isEmpty(nickName1) || PhoneNumberUtils.isGlobalPhoneNumber(nickName1)){
					String tempUserName = ChatListLoader.getUserNameWithoutDomain(af.getJid());
					nickName1 = AppHelper.getCurrentUser().getDisplayName(tempUserName, false);
				}
				Log.i(TAG, "[getMemberName]nick1:" + nickName1);
				sb.append(nickName1);
				sb.append(",");
			}
			Affiliate ll = (Affiliate)list.get(size-1);
			String nickName2 = ll.getNick();
			if(TextUtils.isEmpty(nickName2) || PhoneNumberUtils.isGlobalPhoneNumber(nickName2)){
				String tempUserName = ChatListLoader.getUserNameWithoutDomain(ll.getJid());
				nickName2 = AppHelper.getCurrentUser().getDisplayName(tempUserName, false);
			}
			Log.i(TAG, "[getMemberName]nick2:" + nickName2);
			sb.append(nickName2);
			name = sb.toString();
		}else if(size == 1){
			Affiliate ll = (Affiliate)list.get(0);
			String nickName = ll.getNick();
			if(TextUtils.isEmpty(nickName) || PhoneNumberUtils.isGlobalPhoneNumber(nickName)){
				String tempUserName = ChatListLoader.getUserNameWithoutDomain(ll.getJid());
				nickName = AppHelper.getCurrentUser().getDisplayName(tempUserName, false);
			}
			Log.i(TAG, "[getMemberName]nick3:" + nickName);
			name = nickName; 
		}
		Log.i(TAG, "[getMemberName]:name:" + name);

		return name;
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Holds the camera target between handleAttachment and onActivityResult; it is null when no
	 * capture is pending.
	 */
	File photoFile = null;
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
    	// Only RESULT_OK runs the attachment paths. Result codes 2 and 3 are handled in the else
    	// branch, and super is always called at the end.
    	if(resultCode ==  Activity.RESULT_OK)
    	{
    		switch(requestCode)
    		{
    		// A cancelled capture leaves photoFile set, because this branch runs only on
    		// RESULT_OK; the next capture overwrites it.
    		case R.id.im_acc_photograph:
    			if(photoFile != null)
    			{
    				processImage(photoFile.getAbsolutePath());
    				photoFile = null;
    			}
    			return;
    			
    		// The drawing result carries a file path in the "bitmap_path" extra and is sent
    		// through the same size check as gallery images.
    		case R.id.im_draw:
    			if(intent != null)
    			{
    				String path = intent.getStringExtra("bitmap_path");
    				if(path != null)
    					processImage(path);
    			}
    			return;
    			
    		default:
    			if(intent == null) return;
    			// With no URI, the only thing accepted is a Bitmap in the "data" extra. It needs
    			// mounted storage because sendBitmap writes it to a file first.
    			if(intent.getData() == null)
    			{
    				Bitmap btmp = (Bitmap) intent.getParcelableExtra("data");

    				if (btmp != null) 
    				{
    					if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
    					{
    						showToast(this.getString(R.string.sd_Unavailable));
    						return;
    					}
    					sendBitmap(btmp);
    				}
    				return;
    			}

    			String filePath = null;
    			try 
    			{
    				final Uri uri = intent.getData();

    				// "file" URIs give their path directly; any other scheme is resolved through
    				// getRealPathFromUri. An IllegalArgumentException there ends handling without
    				// a toast.
    				if (uri.getScheme().equals("file")) 
    				{
    					filePath = uri.getPath();
    				} 
    				else 
    				{
    					filePath = ImageUtil.getRealPathFromUri(this, uri);
    				}
    			} 
    			catch (IllegalArgumentException ex) 
    			{
    				Log.e(TAG, ex.toString());
    				return;
    			}

    			// The path is routed by request code: images are size-checked first, while the
    			// audio, file and video codes are sent as they are.
    			switch (requestCode)
    			{
    			case R.id.im_acc_image:
    				processImage(filePath);
    				break;

    			case R.id.im_acc_record:
    			case R.id.im_acc_file:
    			case R.string.attach_music:
    			case R.string.attach_video:
    			case R.string.attach_vdo_record:
    				// Any exception from sendFile is turned into a path-error toast, so a bad path
    				// does not close the screen.
    				try 
    				{
    					sendFile(null, filePath);
    				} 
    				catch (Exception ex) 
    				{
    					showToast(this.getString(R.string.im_sendfile_path_error));
    					Log.e(TAG, "get file path error !" + ex.getMessage());
    				}
    				break;

    			default:
    				break;
    			}
    		}//end switch
    	}
    	else //no result
    	{
    		// Result code 2 comes back from SendBlessingActivity, started with request code 2 from
    		// the menu. Its "send_blessing" phrase replaces the input text instead of being sent.
    		if(resultCode == 2)
    		{
    			//快捷短语
    			if(intent != null)
    			{
    				Bundle bundle = intent.getExtras();
    				if(bundle != null)
    				{
    					String phrase = bundle.getString("send_blessing");
    					inputEdit.setText(phrase);
    				}
    			}
    		}
    		else if(resultCode == 3)
    		{
    			finish();
    		}
    	}
    	
    	super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Cleared here and set again in onDestroy, so it reads false only while this screen
        // exists.
        AppConfig.multiChatInactive = false;
        // Bound before anything can fail, because onDestroy unbinds on both of its branches,
        // including the early-finish cases.
        AudioAttachmentUtil.getInstance().bindToService(this, serviceConnection);
        // The layout must be set before initContactHeader, which looks up views.
        setContentView(R.layout.im_multi_user_chat);
        boolean bSucceed = initContactHeader();
        if (!bSucceed)
        {
          finish();
        }
        else
        {
    	  // initChatList must run before initListeners, because the file-transfer
    	  // callback is given chatList.
    	  initChatList();
          initListeners();
          // multiUserChat is only set by initListeners. A missing or unjoined room ends
          // the screen.
          if ((this.multiUserChat == null) || (!this.multiUserChat.isJoined()))
          {
            showToast(getString(R.string.im_goto_multi_room_error));
            finish();
          }
          else
          {
            initInputViews();
            initAccessoryButtons();
            startWorkerThread();
            DialogUtil.applySoftInputMode(this); 
            // The SCREEN_DIM wake lock is created here but not acquired; other classes reach it
            // through getWakeLock.
            PowerManager powerManager = ((PowerManager) this.getSystemService(Context.POWER_SERVICE));
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");
          }
        }
	  
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// The menu is cleared before inflating, so recreating it does not add the items twice;
    	// onPrepareOptionsMenu then hides most of them.
    	menu.clear() ;
        getMenuInflater().inflate(R.menu.im_menu, menu) ;
        return super.onCreateOptionsMenu(menu);
    }
    
	@Override
    protected void onDestroy() 
    {
        // releaseListeners runs after super.onDestroy and may already have run from the back key;
        // its messageManager null check keeps both calls from failing.
        AppConfig.multiChatInactive = true;
    	super.onDestroy();

    	releaseListeners();
    	// messageManager is null only when initListeners never ran, that is, when the contact
    	// extra was missing.
    	if(messageManager == null){ //can not get necessary service
    		AudioAttachmentUtil.getInstance().unbindFromService(this, serviceConnection);
    		finish();
    	} else {
    		// The background is recycled only when messageManager was obtained.
    		if (chatBackground != null && !chatBackground.isRecycled()) {
    			chatBackground.recycle();
    			chatBackground = null;
    		}
    		
    		AudioAttachmentUtil.getInstance().unbindFromService(this, serviceConnection);
    	}
    }

    @Override
    protected void onPause() 
    {
    	super.onPause();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) 
    {
        // Consumes every long press, returning true even when the list is empty or the item is
        // null, so no click follows.
        if(parent.getAdapter().getCount() > 0) 
        {
            Object o = parent.getAdapter().getItem(position);

            if(o != null) 
            {
                ChatMessage m = (ChatMessage)o;             

                String[] items = this.getResources().getStringArray(R.array.msg_contents);

                // The listener gets the pressed message, so each item in R.array.msg_contents acts
                // on that row.
                MultiUserChatMessageMenuListener listener = new MultiUserChatMessageMenuListener(this, m);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setInverseBackgroundForced(true);
                builder.setItems(items,listener).show();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean bHandle = true;
    	int keyCodeInt = event.getKeyCode();

    	switch (keyCodeInt) {

    	case KeyEvent.KEYCODE_BACK: { // 返回键

    		Log.e(TAG, "KEYCODE_BACK");

    		// Back first closes an open face panel and restores the face button icon. It returns
    		// true, so the screen stays open.
    		if (faceLayout.getVisibility() == View.VISIBLE) 
    		{
    			faceLayout.setVisibility(View.GONE);
    			faceButton.setImageResource(R.drawable.im_chat_faces_selector);
    			bHandle = true;
    			break;
    		}
    		// With the panel closed, the listeners are released and control falls through to the
    		// default case, where the system handles back as usual.
    		releaseListeners();
    		// 继续交给系统处理返回键
    	}

    	default:
    		bHandle = super.onKeyDown(keyCode, event);
    		break;
    	}

    	return bHandle;
    	
    }

    /**
     * This can run before initInputViews has set the fields, so the views are looked up here when
     * they are still null.
     */
    @Override
    protected void onLanguageChanged() 
    {
    	if (inputEdit == null)
    	{
    		inputEdit = (EditText) findViewById(R.id.im_input);
    	}
        inputEdit.setHint(getResourceString(R.string.im_send_text_hint));

        if (sendButton == null)
        {
        	sendButton = (Button) findViewById(R.id.im_send);
        }
        sendButton.setText(getResourceString(R.string.im_send_button));

        super.onLanguageChanged();
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
        case R.id.message_single_chat_view_insert_phrase:
        	//快捷短语
        {
        	Intent intent = new Intent(this, SendBlessingActivity.class);
        	intent.setAction("insert phrase");
        	// Request code 2 pairs with result code 2, which onActivityResult handles outside its
        	// RESULT_OK branch.
        	startActivityForResult(intent, 2);
        }
        break;
        
        case R.id.message_single_chat_view_insert_accessories:
          showAttachmentDialog();
          break;

        case R.id.message_single_chat_view_call:
                    // phoneNumber is checked with isGlobalPhoneNumber before dialling; a failure
                    // shows an invalid-number toast.
                    if(checkPhoneNumber(phoneNumber))
                    {
                            CommunicationLogPanel log = CommunicationLogPanel.getInstance();
                            log.dialNumber(phoneNumber);
                    }
            break;

        case R.id.message_single_chat_view_clear:

        	UiSettings.showToast(R.string.prompt_unrealized);
        	
            break;

        case R.id.message_single_chat_view_desktop_shortcut:
            installShortcut();
            break;

        default:
            break;
        }

        // Every item is reported as handled, including ids this switch does not know.
        return true;
    }

    /**
     * 通知聊天界面消息，刷新表
     */
    private void sendRefreshBroadcast()
    {
    	Intent intent = new Intent("com.huawei.android.dsm.notifiy.im");
    	sendBroadcast(intent);
    }
    
    /**
     * 判断phone是否合法
     * @param phone
     * @return
     */
    private boolean checkPhoneNumber(String phone)
    {
            if(!PhoneNumberUtils.isGlobalPhoneNumber(phone))
            {
                    showToast(getString(R.string.str_invalid_number));
                    return false;
            }
            return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
        // Called before each display, so the hidden groups and items stay hidden even after the
        // menu is rebuilt.
        menu.setGroupVisible(R.id.message_single_chat_view_second_one, false);
        menu.setGroupVisible(R.id.message_single_chat_view_second_two, false);
        menu.setGroupVisible(R.id.message_single_chat_view_three,false);
        MenuItem item = menu.findItem(R.id.message_single_chat_view_call);
        item.setVisible(false);
        item = menu.findItem(R.id.message_single_chat_view_changtosms);
        item.setVisible(false);
        item = menu.findItem(R.id.message_single_chat_view_changtoim);
        item.setVisible(false);
        return true;
    }

    @Override
    protected void onRestart() 
    {
        // Each restart starts a new worker thread and replaces the field; earlier threads are not
        // joined.
        super.onRestart();
        
        // 处理好友信息过程
        startWorkerThread();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        Log.i(TAG, "mAdapter.getCount() = " + chatAdapter.getCount());
        // Reloads the members after a 1500 ms delay, keyed by the room's name; not after leaving
        // the room (the management screen's result finishes this screen), as that joins it again.
        if (!isFinishing()) {
            sendDelayedMessage(contactInfo.getName());
        }
        // Scrolls to the newest message on every resume.
        chatList.setSelection(chatAdapter.getCount() - 1);
    }

    private void initChatList() 
    {
        chatList = (ListView) findViewById(R.id.im_chat_list);
        // A zero divider height keeps message bubbles packed without separator lines.
        chatList.setDividerHeight(0);
        //Optimize to list auto show scroll bar. 
        chatList.setScrollbarFadingEnabled(true);
        // The drawable gets the list and chatBackground, whose recycling onDestroy handles.
        MultiUserChatBackgroundDrawable drawable = new MultiUserChatBackgroundDrawable(this, chatList, chatBackground);
        chatList.setBackgroundDrawable(drawable);
        chatAdapter = new ChatMessageAdapter(this);
        chatList.setAdapter(chatAdapter);
        chatList.setSelection(chatAdapter.getCount() - 1);
        chatList.setOnItemLongClickListener(this);
    }

	/**
	 * 加载线程
	 * 1将更新好友新息
	 */
	private void startWorkerThread() 
	{
        // The field points to the thread from the most recent call; onCreate and onRestart each
        // start one.
        workerThread = new Thread(new ObtainFriendInfoThread(this));
        workerThread.start();
	}

    /**
     * One ChatSessionHandler is registered as status, message-status and presence listener, and
     * releaseListeners removes it under the same three roles. The file-transfer listener is not
     * kept in a field. multiUserChat is looked up by the room jid last, and onCreate checks it.
     */
    private void initListeners() 
    {
    	messageStore = ChatMessageManager.getInstance();

        chatListener = new ChatSessionHandler(messageHandler, contactInfo);
        //增加监听，接收消息
        messageManager = ThirdPartyImManager.getInstance();
        messageManager.addStatusListener((StatusListener)chatListener);
        messageManager.addMessageStatusListener((MessageStatusListener)chatListener);
        messageManager.addPresenceListener((PresenceListener)chatListener);

        FileTransferCallbackImpl fileTransferListener = new FileTransferCallbackImpl(messageHandler, chatList);
        //增加监听，接收文件
        messageManager.addFileTransferListener(fileTransferListener);
        multiUserChat = messageManager.getRoom(contactInfo.getJid());
    }

    /**
     * inputEdit and recorderButton must be found before updateSendButtons runs, because it reads
     * both.
     */
    private void initInputViews()
    {
        infoLayout = (LinearLayout) findViewById(R.id.im_info_layout);	
        infoLayout.setOnClickListener(new ChatManagerClickListener(this));

        inputEdit = (EditText) this.findViewById(R.id.im_input);

        recorderView = new RecroderView(this);

        recorderButton	 = this.findViewById(R.id.im_recoder_btn);

        this.voiceRecordController = new MediaRecorderManager();
        this.voiceRecordController.setHandler(stateHandler);
        // A long press starts voice recording with recorderView as the visual. The touch listener
        // and dispatchTouchEvent then track the finger until release.
        recorderButton.setOnLongClickListener(new MultiUserChatVoiceRecordLongClickListener(this, recorderView));
        recorderButton.setOnTouchListener(new MultiUserChatSpeakButtonTouchListener(this));

        inputEdit.setHint(this.getResourceString(R.string.im_send_text_hint));
        updateSendButtons();
        inputEdit.setOnClickListener(new HideFacesClickListener(this));

        //send layout.  
        sendButton = (Button) findViewById(R.id.im_send);
        sendButton.setText(this.getResourceString(R.string.im_send_button));
        sendButton.setOnClickListener(new MultiUserChatSendListener(this));

        faceButton = (ImageView) findViewById(R.id.face);
        faceButton.setOnClickListener(new ToggleInputClickListener(this));
        // 加载表情面板
        PersonalCentersLauncher personalCentersMainController  = new PersonalCentersLauncher(this, faceClickListener);
        faceLayout = (LinearLayout)findViewById(R.id.face_layout_im_multi);
        // The face panel is built with faceClickListener, so picking a face calls back into this
        // activity.
        faceLayout.addView(personalCentersMainController.getRootView());

        inviteLayout = (LinearLayout) findViewById(R.id.im_invite_layout);
        inviteLayout.setOnClickListener(new GroupInviteClickListener(this));
        
        accessoriesLayout = (LinearLayout) findViewById(R.id.im_accessories_layout);
        accessoriesLayout.setOnClickListener(new PanelToggleListener(this));
        operateAccessoriesLayout = (LinearLayout) findViewById(R.id.im_operate_accessories);
        // Drawing and photo buttons get their own listeners; the six accessory buttons are wired
        // separately in initAccessoryButtons.
        findViewById(R.id.im_draw).setOnClickListener(new MultiUserChatDrawClickListener(this));
        findViewById(R.id.im_photo).setOnClickListener(new MultiUserChatAttachClickListener(this));
    }

    private void initAccessoryButtons()
    {
    	// One listener is shared by all six buttons; their view ids are the ones matched in
    	// handleAttachment.
    	ViewIdClickListener listener = new ViewIdClickListener(this);
    	photographButton = (ImageView)findViewById(R.id.im_acc_photograph);
    	photographButton.setOnClickListener(listener);
    	imageButton = (ImageView)findViewById(R.id.im_acc_image);
    	imageButton.setOnClickListener(listener);
    	locationButton = (ImageView)findViewById(R.id.im_acc_map_location);
    	locationButton.setOnClickListener(listener);
    	recordButton = (ImageView)findViewById(R.id.im_acc_record);
    	recordButton.setOnClickListener(listener);
    	fileButton = (ImageView)findViewById(R.id.im_acc_file);
    	fileButton.setOnClickListener(listener);
    	bcardButton = (ImageView)findViewById(R.id.im_acc_bcard);
    	bcardButton.setOnClickListener(listener);
    }
    
    /**
     * Only contacts of the online type get the swap: the record button shows while the input is
     * empty and hides once text is typed. Other contacts keep the button state unchanged.
     */
    private void updateSendButtons() 
    {
        if (ImMessageUtils.isOnlineUserType(this.contactInfo)) 
        {
        	final int lenInputed = inputEdit.length();

        	if (lenInputed == 0) 
        	{
        		if (recorderButton.getVisibility() != View.VISIBLE) 
        		{
        			recorderButton.setVisibility(View.VISIBLE);
        		}
        	} 
        	else 
        	{
        		if (recorderButton.getVisibility() == View.VISIBLE) 
        		{
        			recorderButton.setVisibility(View.GONE);
        		}
        	}
        }
    }
    
    /**
     * 移除消息监听并取消定时器
     */
    private void releaseListeners() 
    {
    	if(this.messageManager != null){
    		this.messageManager.removeStatusListener((StatusListener)chatListener);
    		this.messageManager.removeMessageStatusListener((MessageStatusListener)chatListener);
    		this.messageManager.removePresenceListener((PresenceListener)chatListener);
    		// startHeartbeat drops the file transfer listener, as ChatMessageActivity does.
    		this.messageManager.startHeartbeat();
    		timer.cancel();
    	}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) 
    {      
        // Tracking runs only when the controller reports state 1; every event still reaches super
        // at the end.
        if(this.voiceRecordController.getState() == 1) 
        {
            if(voiceRecordController != null && event.getAction() == MotionEvent.ACTION_UP) 
            {
            	int[] location = new int[2];
                recorderView.getLocationOnScreen(location);

                // The bounds are strict, so a release exactly on an edge counts as outside.
                // Example: a view at (100,200) sized 300x150 contains raw (150,250), but not
                // (100,250).
                if ((location[0] < event.getRawX()) 
                		&& (event.getRawX() < location[0] + recorderView.getWidth()) 
                		&& (location[1] < event.getRawY()) 
                		&& (event.getRawY() < location[1] + recorderView.getHeight())) 
                {
                    // Releasing over the recorder view discards the clip and shows a toast;
                    // releasing anywhere else stops recording and keeps the clip.
                    this.voiceRecordController.discardRecording();
                    Toast.makeText(this, this.getString(R.string.cancle_recording), Toast.LENGTH_SHORT).show();
                }
                else 
                {
                    this.voiceRecordController.stopRecording();
                }
            }
            else if(event.getAction() == MotionEvent.ACTION_MOVE) 
            {
            	int[] location = new int[2];
                recorderView.getLocationOnScreen(location);

                if ((location[0] < event.getRawX()) 
                		&& (event.getRawX() < location[0] + recorderView.getWidth()) 
                		&& (location[1] < event.getRawY()) 
                		&& (event.getRawY() < location[1] + recorderView.getHeight())) 
                {
                    // While the finger moves, the view's cancel flag follows whether the pointer
                    // is over it, so the user sees the result before letting go.
                    recorderView.setCancled(true);
                }
                else 
                {
                    recorderView.setCancled(false);
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public void installShortcut()
    {
        Intent shortcut = new Intent(
                        "com.android.launcher.action.INSTALL_SHORTCUT");
        // The shortcut is labelled with the room name, or with the jid when the name is empty;
        // "duplicate" false asks the launcher not to add a second copy.
        String name = TextUtils.isEmpty(this.contactInfo.getName()) ? this.contactInfo
                        .getJid() : this.contactInfo.getName();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false);
        Bitmap contactPhoto = null;

        Drawable drawable = AppHelper.getContactStore().getContactPortrait(contactInfo.getJid(),
        		PhoneNumbers.normalizePhoneNumber(contactInfo.getJid()), 1);
        // Without a portrait, the shortcut uses the bundled default contact picture as a resource
        // icon instead of a bitmap.
        if (drawable != null)
        {
                contactPhoto = ImageUtil.drawableToBitmap((BitmapDrawable) drawable);
        }

        if (contactPhoto != null)
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, contactPhoto);
        else
                shortcut.putExtra(
                                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                                Intent.ShortcutIconResource
                                                .fromContext(this, R.drawable.default_contact_picture));

        // Tapping the shortcut fires the "contact.shortcut" action with the room jid in
        // EXTRA_TEXT.
        Intent intent = new Intent("contact.shortcut");
        intent.putExtra(Intent.EXTRA_TEXT, this.contactInfo.getJid());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcut);
    }

    private void showAttachmentDialog() 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setInverseBackgroundForced(true);

        // Picking an entry in the dialog goes to AttachTypeDialogListener, which is built with
        // this activity.
        AttachMenuAdapter adapter = new AttachMenuAdapter(this, 0);

        AttachTypeDialogListener listener = new AttachTypeDialogListener(this);
        builder.setAdapter(adapter, listener).show();
    }

    /**
     * 处理图片，超过设定尺寸时先缩放再发送
     * @param path
     */
    private void processImage(String path) 
    {
        ImageSize imgSize =  ChatSettings.getInstance().getSendImgSize();

        // With the default size setting the original file is sent with no decoding at all.
        if (imgSize == ImageSize.IMG_DEFAULT) 
        {
        	sendFile(null, path);
        } 
        else 
        {
            // Only the bounds are decoded here, so a large photo is not loaded into memory just to
            // measure it.
            BitmapFactory.Options options = ViewUtil.decodeBounds(path);

            /*
             * If the img is smaller than the set size, it will be preview without
               resetting. 
             */
            if ((options.outWidth <= imgSize.getWidth()) && (options.outHeight <= imgSize.getHeight())) 
            {
            	sendFile(null, path);
            } 
            else 
            {
            	// Example: with a 640x480 limit, a 2000x1500 image is decoded scaled and saved
            	// under IMAGE_CACHE_DIR with its original name. sendFile then gets the cache copy
            	// and the original path.
            	Bitmap bitmap = ViewUtil.decodeBitmapScaled(path, imgSize.getWidth(), imgSize.getHeight());

            	if (bitmap != null) 
            	{
            		File file = new File(path);
            		String tmppath = ImageUtil.saveBitmapToFile(bitmap, AppConstants.IMAGE_CACHE_DIR + file.getName());
            		bitmap.recycle();
            		bitmap = null;

            		// A failed decode or save sends nothing and shows no toast.
            		if (!TextUtils.isEmpty(tmppath)) 
            		{
            			sendFile(tmppath, path);
            		}
            	}
            }
        }
    }

	/**
	 * The static methods from here on let helper classes in other files reach this activity's
	 * private fields and methods. The setters return the value they store.
	 */
	public static PowerManager.WakeLock getWakeLock(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.wakeLock;
	}

	public static ListView getChatList(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.chatList;
	}

	public static String getMemberNamesOf(
			MultiUserChatActivity multiUserChatActivity, List list) {
		return multiUserChatActivity.getMemberNames(list);
	}

	public static List getGroupMembers(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.groupMembers;
	}

	public static long getLastSendTime(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.lastSendTime;
	}

	public static ChatMessageAdapter getChatAdapter(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.chatAdapter;
	}

	public static LinearLayout getFaceLayout(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.faceLayout;
	}

	public static TextView getSignView(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.signView;
	}

	public static LinearLayout getOperateAccessoriesLayout(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.operateAccessoriesLayout;
	}

	public static RoundRectImageView getUserFaceView(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.userFaceView;
	}

	public static MediaRecorderManager getVoiceRecordController(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.voiceRecordController;
	}

	public static LinearLayout getAccessoriesLayout(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.accessoriesLayout;
	}

	public static ThirdPartyIMService getMessageManager(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.messageManager;
	}

	public static ImageView getFaceButton(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.faceButton;
	}

	public static EditText getInputEdit(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.inputEdit;
	}

	public static TextView getNameView(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.nameView;
	}

	public static ChatSessionHandler getChatListener(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.chatListener;
	}

	public static ChatContactInfo getContactInfo(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.contactInfo;
	}

	public static Handler getMessageHandler(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.messageHandler;
	}

	public static LocationListener getLocationListener(
			MultiUserChatActivity multiUserChatActivity) {
		return multiUserChatActivity.locationListener;
	}

	public static void markMessagesDisplayed(
			MultiUserChatActivity multiUserChatActivity, List list) {
		multiUserChatActivity.markMessagesDisplayed(list);
	}

	public static void processImage(
			MultiUserChatActivity multiUserChatActivity, String str) {
		multiUserChatActivity.processImage(str);
	}

	public static void sendFile(MultiUserChatActivity multiUserChatActivity,
			String str, String str1) {
		multiUserChatActivity.sendFile(str, str1);
	}

	public static void handleAttachmentFromMenu(
			MultiUserChatActivity multiUserChatActivity, int i) {
		multiUserChatActivity.handleAttachment(i);
	}

	public static void sendChatMessage(
			MultiUserChatActivity multiUserChatActivity, ChatMessage message,
			boolean flag) {
		multiUserChatActivity.sendChatMessage(message, flag);
	}

	/**
	 * Returns the stored time so a caller can use the assignment as an expression.
	 */
	public static long setLastSendTime(
			MultiUserChatActivity multiUserChatActivity, long l) {
		multiUserChatActivity.lastSendTime = l;
		return l;
	}

	public static void sendRefreshBroadcast(
			MultiUserChatActivity multiUserChatActivity) {
		multiUserChatActivity.sendRefreshBroadcast();
	}

	public static void showToast(MultiUserChatActivity multiUserChatActivity,
			String str) {
		multiUserChatActivity.showToast(str);
	}

	/**
	 * Replaces the stored list reference with the one passed in and returns it.
	 */
	public static List setGroupMembers(
			MultiUserChatActivity multiUserChatActivity, List list) {
		multiUserChatActivity.groupMembers = list;
		return list;
	}

	/**
	 * Reruns the record-button swap after the input text changes, for callers outside this class.
	 */
	public static void refreshInputState(
			MultiUserChatActivity multiUserChatActivity) {
		multiUserChatActivity.updateSendButtons();
	}

}
