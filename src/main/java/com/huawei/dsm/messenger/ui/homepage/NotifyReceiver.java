/*
 * Turns app broadcasts into status-bar notifications, toasts or a dialog, choosing the handling by
 * the intent's action string. The actions cover new IM messages, friend requests and their
 * clearing, profile activity, new contact friends and restore prompts. buildIntent picks the
 * screen a notification opens, and buildNotification packs ticker, title, text, intent and icon
 * type into a NotifyInfo. That NotifyInfo goes to the shared AppNotificationHelper. onReceive
 * refreshes that helper on every broadcast before any branch uses it.
 */
package com.huawei.dsm.messenger.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;
import com.huawei.dsm.messenger.ui.market.MarketActivity;

import java.util.List;

import unnamed.AppHelper;
import unnamed.BaseMsgData;
import unnamed.ChatMessageManager;
import unnamed.DialogUtil;
import unnamed.SendFriendRequestEvent;
import unnamed.MessageManager;
import unnamed.MessageUtil;
import unnamed.AppNotificationHelper;
import unnamed.NotifyDialogClickListener;
import unnamed.NotifyInfo;

/**
 * 通知栏消息处理Receiver：IM消息（包括聊天消息和多聊消息）、好友请求、个人动态
 */
public class NotifyReceiver extends BroadcastReceiver {
	
    private static final String TAG = NotifyReceiver.class.getSimpleName();
    public static int notifyCount=0;
    /**
     * Re-fetched at the start of every onReceive. handleFriendRequest uses it without checking, so
     * it must only be called from onReceive after that assignment.
     */
    private AppNotificationHelper notifier = null;

    /**
     * 构建页面跳转意图对象
     * 
     * @param context 上下文
     * @param type 当前跳转类型
     * @param list 未读消息列表
     * @return 跳转意图对象
     */
    @SuppressWarnings("unchecked")
    private Intent buildIntent(Context context, int type, List list) {
    	// Maps the type to a target screen. Types 2, 3, 4 and 5 open MarketActivity with
    	// notifyType equal to the type. Type 1 with one conversation opens a chat screen, and type
    	// 1 with several opens MarketActivity with notifyType 1. Anything else, including type 1
    	// with a null or empty list, returns null.
    	Bundle bundle = new Bundle();
        Intent intent = null;
        
        if (type == 2) { // 好友请求
            intent = new Intent(context, MarketActivity.class);
            bundle.putInt("notifyType", 2);
        } else if (type == 1 && list != null) {
        	
        	// An empty list matches neither size branch, so the intent stays null.
        	if (list.size() == 1) {
	            BaseMsgData contact = (BaseMsgData) list.get(0);
	            // The second argument is true for every category except 2.
	            String name = AppHelper.getCurrentUser().getDisplayName(contact.getNumber(), 2 != contact.getCategory());
	            int chatType = 1;
	            // Category to chat type: 3→6, 4→7, 5→8, 6→9, 7→10, anything else →1. For example,
	            // category 7 gives 10, which takes the multi-user chat branch below.
	            switch (contact.getCategory()) {
	                case 3:
	                    chatType = 6;
	                    break;
	                case 4:
	                    chatType = 7;
	                    break;
	                case 5:
	                    chatType = 8;
	                    break;
	                case 6:
	                    chatType = 9;
	                    break;
	                case 7:
	                	chatType = 10;
	                    break;
	                default:
	                    break;
	            }
	            
	            if (chatType == 10) {
                    intent = new Intent(context, MultiUserChatActivity.class);
                    
                    if (!TextUtils.isEmpty(name)) {
                        // Keeps only the part before the first '@', trimmed; for example "team
                        // @conf" becomes "team". Names without '@' are used as they are.
                        int loc = name.indexOf("@");
                        if (-1 != loc) {
                            name = name.substring(0, loc).trim();
                        }
                    }
                    
                    // Both branches pack the same ChatContactInfo under "chatContactInfo" and
                    // differ only in the target activity.
                    ChatContactInfo chatContactInfo = new ChatContactInfo(name, contact.getNumber(), chatType);
                    Bundle chatContactInfo_bd = new Bundle();
                    chatContactInfo_bd.putSerializable("chatContactInfo", chatContactInfo);
                    intent.putExtras(chatContactInfo_bd);
                } else {
		            intent = new Intent(context, ChatMessageActivity.class);
		            ChatContactInfo chatContactInfo = new ChatContactInfo(name, contact.getNumber(), chatType);
		            Bundle chatContactInfo_bd = new Bundle();
		            chatContactInfo_bd.putSerializable("chatContactInfo", chatContactInfo);
		            intent.putExtras(chatContactInfo_bd);
                }
	        } else if (list.size() > 1) {
                intent = new Intent(context, MarketActivity.class);
                bundle.putInt("notifyType", 1);
            }
        } else if (type == 3) { // 个人动态--有人提到我
            intent = new Intent(context, MarketActivity.class);
            bundle.putInt("notifyType", 3);
        } else if (type == 4) { // 个人动态--有人加我为好友
            intent = new Intent(context, MarketActivity.class);
            bundle.putInt("notifyType", 4);
        } else if (type == 5) { // @提示，好友评论我
            intent = new Intent(context, MarketActivity.class);
            bundle.putInt("notifyType", 5);
        }

        // For chat intents the bundle is empty, so only the MarketActivity cases gain a notifyType
        // extra here. Every non-null intent gets the same new-task and clear-top flags.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtras(bundle);
        }

        return intent;
    }

    /**
     * The icon type passed by callers matches the id each kind is cancelled with in onReceive: 1
     * for IM, 2 for friend requests, 3 for profile activity.
     */
    private NotifyInfo buildNotification(String tickerText, String title, String text, Intent intent, int iconId) {
        NotifyInfo info = new NotifyInfo();
        info.setTicker(tickerText);
        info.setTitle(title);
        info.setText(text);
        info.setIntent(intent);
        info.setIconType(iconId);
        return info;
    }


    /**
     * 解析好友请求通知栏信息
     * 
     * @param context 上下文对象
     * @param dataIntent 数据传递意图
     */
    private void handleFriendRequest(Context context, Intent dataIntent) {
    	// Stays null when the intent carries no SendFriendRequestEvent, and the notification is then shown
    	// with a null title.
    	String content = null;
        if (dataIntent != null) {
            SendFriendRequestEvent info = (SendFriendRequestEvent) dataIntent.getExtras().get("friendreqInfo");
            if (info != null) {
            	// Title is the sender's name, a space, then the localized friend-request text.
            	content = info.name + " " + context.getResources().getString(R.string.notify_friendreq_info);
            }
        }
        
        // Type 2 always yields MarketActivity with notifyType 2, regardless of the request data.
        Intent intent = buildIntent(context, 2, null);
        
        // The same ticker string is used for both ticker and body; the sender-based content
        // becomes the title.
        NotifyInfo notifyInfo = buildNotification(context.getResources().getString(R.string.notify_friendreq_ticker), 
        		content, 
        		context.getResources().getString(R.string.notify_friendreq_ticker), 
        		intent, 
                2);
        
        // The friend-request and profile branches pass TRUE here, while the IM branch passes
        // FALSE.
        notifier.showNotification(notifyInfo, Boolean.TRUE.booleanValue());
        MessageManager.getInstance().showAlertMessage();
    }
    

    /**
     * 广播消息接收方法
     * 
     * @param context 上下文对象
     * @param data 消息内容
     */
    @Override
    public void onReceive(Context context, Intent data) {
        // Each action string selects exactly one branch; unknown actions do nothing beyond
        // logging.
        String action = data.getAction();
        Log.i(TAG, "action = " + action);
 
        notifier = AppNotificationHelper.getInstance(context);
        
        if ("com.huawei.android.dsm.notifiy.im".equals(action)) { // IM新消息
        	// Each entry is a BaseMsgData whose getCount is summed below, and the list size
        	// decides which screen the notification opens.
        	List mList = ChatMessageManager.getInstance().getAllMessages();
        	if (mList != null && mList.size() > 0) {
        		
        		Intent intent = buildIntent(context, 1, mList);
        		
        		String content = context.getResources().getString(R.string.notify_im_content_text_s);
        		// Sums the unread counts over all entries. For example, counts 3 and 2 give total
        		// 5, which keeps the plural text and fills in "5". A total of exactly 1 switches
        		// to the singular text.
        		int total = 0;
        		for (BaseMsgData contact : (List<BaseMsgData>)mList) {
        			total += contact.getCount();
        		}
        		String count = String.valueOf(total);
        		if(total == 1) {
        			content = context.getResources().getString(R.string.notify_im_content_text);
        		}
        		
				content = DialogUtil.fillPlaceholder(content, count);
				
        		NotifyInfo notifyInfo = null;
        		// Both branches build the same notification, and the list is non-empty here, so
        		// notifyInfo is never null when shown.
        		if (mList.size() == 1) {
                    notifyInfo = buildNotification(context.getResources().getString(R.string.notify_im_ticker), 
                    		content,
                    		context.getResources().getString(R.string.notify_im_ticker), intent, 1);
			    } else if (mList.size() > 1) {
			        notifyInfo = buildNotification(context.getResources().getString(R.string.notify_im_ticker), 
			        		content,
                            context.getResources().getString(R.string.notify_im_ticker), intent, 1);
			    }
        		
        		
        		// Unread state is refreshed before the notification is posted.
        		MessageUtil.refreshUnreadState();
        		notifier.showNotification(notifyInfo, Boolean.FALSE.booleanValue());
			} else {
				// No pending messages clears the IM notification (id 1).
				notifier.cancelNotification(1);
			}
        } else if ("com.huawei.android.dsm.notifiy.friendreq".equals(action)) { // 收到添加好友请求
            handleFriendRequest(context, data);
        } else if ("com.huawei.android.dsm.notifiy.friendreq.clear".equals(action)) { // 已处理完好友请求
            notifier.cancelNotification(2);
        } else if ("com.huawei.android.dsm.notifiy.myProfile".equals(action)) { // 个人动态
        	
            // The subtype comes from the string extra under Intent.EXTRA_INTENT. An unknown or
            // missing value leaves an empty title and a null intent, and the notification is still
            // posted.
            String strType = data.getStringExtra(Intent.EXTRA_INTENT);
            
            String title = "";
            
            Intent intent = null;
            if ("feed".equals(strType)) { // 有人提到我
            	title = context.getResources().getString(R.string.im_prompt_refer_me);
            	intent = buildIntent(context, 3, null);
            } else if ("comment".equals(strType)) { // @提示，好友评论我
            	title = context.getResources().getString(R.string.im_prompt_comment);
                intent = buildIntent(context, 5, null);
            } else if ("follower".equals(strType)) { // 有人加我为好友
            	title = context.getResources().getString(R.string.im_prompt_follower);
                intent = buildIntent(context, 4, null);
            }

            // The previous profile notification (id 3) is removed first, so only the latest one is
            // shown.
            notifier.cancelNotification(3);
            // The subtype title serves as both ticker and title; the body reuses the IM ticker
            // string.
            NotifyInfo notifyInfo = buildNotification(title, title, 
            		context.getResources().getString(R.string.notify_im_ticker), 
            		intent, 
                    3);
            notifier.showNotification(notifyInfo, Boolean.TRUE.booleanValue());
            
        } else if ("com.huawei.android.dsm.notifiy.newfriend".equals(action)) { // 对新增通信录好友的通知
        	// A missing extra counts as 0 and shows the "none" toast. A count of 4 shows the "ok"
        	// text, then "4", then the number suffix.
        	int count = data.getIntExtra(Intent.EXTRA_INTENT, 0);
        	
        	if (count == 0) { 
        		Toast.makeText(context, 
        				context.getText(R.string.friendslist_invite_contact_null), 
        				Toast.LENGTH_LONG).show();
        	} else {
        		Toast.makeText(context, 
        				context.getText(R.string.friendslist_invite_contact_ok).toString() 
        				+ count + context.getText(R.string.friendslist_invite_contact_num),
        				Toast.LENGTH_LONG).show();
        	}
        	
        } else if ("com.huawei.android.dsm.notifiy.restore".equals(action)) { // 恢复提示
        	String title = data.getStringExtra("title");
        	String message = data.getStringExtra("message");
        	// The dialog is shown only when both title and message are non-empty. It is built on
        	// the application context from DsmApp, not on an activity.
        	if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
	        	DialogUtil.createMessageDialog(DsmApp.getContext(), title, message, 
	        			new NotifyDialogClickListener(this)).show();
        	}
        }
    }
}
