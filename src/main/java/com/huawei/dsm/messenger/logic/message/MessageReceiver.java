/*
 * Receives message broadcasts. An incoming SMS has its PDUs parsed. A blacklisted sender's text
 * goes only to the intercept store and the ordered broadcast is aborted; otherwise the text goes
 * to the registration logic (when its flag is set) and to the IM service as a received message.
 * Then, if the desktop-reminder setting is on and the app is not showing another of its screens,
 * MessageDialogActivity is started with a MessageItem built from the SMS or from a ChatMessage
 * extra. The static smsIntercepted flag carries the blacklist result from handleSmsReceived to the
 * dialog choice in onReceive, so SMS handling must run first.
 */
package com.huawei.dsm.messenger.logic.message;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.message.MessageDialogActivity;

import java.util.List;

import unnamed.AppHelper;
import unnamed.ChatMessageManager;
import unnamed.ChatSettings;
import unnamed.BlacklistManager;
import unnamed.ContactUtil;
import unnamed.ImMessageUtils;
import unnamed.MessageChannel;
import unnamed.MessageItem;
import unnamed.MessageStore;
import unnamed.RegisterLogic;
import unnamed.SmsInterceptStore;
import unnamed.ThirdPartyImManager;
import unnamed.ThirdPartyIMService;

/**
的描述：  接收消息广播，并加载广播的信息和回执 <br>
 */
public class MessageReceiver extends BroadcastReceiver {
    /** 是否拦截短信 */
    private static boolean smsIntercepted = false;

    /**
     * Matches the type string exactly and case-sensitively; any other value, null included, yields
     * null, e.g. "msn" gives MSN while "MSN" gives null.
     */
    private MessageChannel toChatType(String value) {
        MessageChannel chatType = null;
        if ("im".equals(value)) {
            chatType = MessageChannel.IM;
        } else if ("msn".equals(value)) {
            chatType = MessageChannel.MSN;
        } else if ("gtalk".equals(value)) {
            chatType = MessageChannel.GTALK;
        } else if ("icq".equals(value)) {
            chatType = MessageChannel.ICQ;
        } else if ("yahoo".equals(value)) {
            chatType = MessageChannel.YAHOO;
        }
        return chatType;
    }

    /**
     * 显示IM消息
     */
    private void showChatMessage(Context context, Intent intent) {
        // getExtras() is non-null here because shouldShowDialog returns true only when extras
        // exist.
        ChatMessage imMessage = (ChatMessage) intent.getExtras().get(
                "imMessage");
        // Group chat messages, and intents carrying no imMessage extra, are skipped entirely.
        if (imMessage != null && !"groupchat".equals(imMessage.getType())) {
            // 添加消息已阅读标记
            imMessage.setStatus("displayed");
            ChatMessageManager.getInstance().markAsRead(imMessage);

            ThirdPartyIMService imService = ThirdPartyImManager.getInstance();
            imService.setFriendAlias(imMessage.getFriendNumber(), imMessage
                    .getPacketId());

            MessageItem item = new MessageItem();
            // 消息对话框界面
            Intent notificationIntent = new Intent(context,
                    MessageDialogActivity.class);

            // The item is filled so that senderName holds the message text, subject the friend
            // name, content the friend number, duration the message id and extra the current
            // user's display name for that number.
            item.senderName = imMessage.getMessage();
            // getMessageTime must be a decimal long; otherwise Long.parseLong throws
            // NumberFormatException, which onReceive's NullPointerException handler does not
            // catch.
            item.timestamp = Long.parseLong(imMessage.getMessageTime());
            item.channel = toChatType(imMessage.getType());
            item.subject = imMessage.getFriendName();
            item.content = imMessage.getFriendNumber();
            item.duration = imMessage.getId();
            item.extra = AppHelper.getCurrentUser().getDisplayName(
                    item.content);

            notificationIntent.putExtra("message", item);
            // NEW_TASK is required to start an activity from a receiver context; SINGLE_TOP reuses
            // a dialog already on top instead of stacking another.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(notificationIntent);

            // 阅读回执处理
            markMessageDelivered(imMessage, context);
        }
    }

    /**
     * 消息发送回执
     */
    private void markMessageDelivered(ChatMessage message, Context context) {
        // 阅读回执处理
        if (!message.getMessageType().equals("send")) {
            // Reached only for messages whose messageType is not "send"; a null messageType throws
            // before this point.
            MessageStore messageStore = ChatMessageManager.getInstance();
            ThirdPartyIMService imService = ThirdPartyImManager.getInstance();
            // 文本消息回执
            if ("text".equals(message.getFileType())) {
                // Only a text message in status delivered is promoted to displayed and marked
                // read; any other status, or a status already displayed, is left alone, and a null
                // status throws.
                if (!message.getStatus().equals("displayed")) {
                    if (message.getStatus().equals("delivered")) {
                        imService.setFriendAlias(message.getFriendNumber(),
                                message.getPacketId());
                        message.setStatus("displayed");
                        messageStore.markAsRead(message);
                    }
                }
            }
            // Sent for every non-send message, whatever its file type or status.
            Intent i = new Intent("com.huawei.android.dsm.notifiy.im");
            context.sendBroadcast(i);
        }
    }

    /**
     * 打开消息通知对话框
     */
    private void showSmsDialog(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] objs = (Object[]) bundle.get("pdus");
            // An SMS intent without PDUs shows no dialog.
            if (objs == null || objs.length == 0)
                return;
            SmsMessage[] msgs = new SmsMessage[objs.length];
            StringBuilder msgBody = new StringBuilder();

            MessageItem item = null;
            for (int i = 0; i < objs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
            }

            // Bodies from all PDUs are joined in order, since a long SMS arrives split across
            // several; sender, timestamp and subject come from the first PDU only.
            for (SmsMessage msg : msgs) {
                msgBody.append(msg.getMessageBody());
                if (item == null) {
                    item = new MessageItem();
                    item.content = msg.getOriginatingAddress();
                    item.timestamp = msg.getTimestampMillis();
                    item.channel = MessageChannel.SMS;
                    item.subject = AppHelper.getCurrentUser().getDisplayName(
                            item.content, false);
                    // When the display-name lookup hands back the raw number unchanged, e.g. 12345
                    // in and 12345 out, the name is taken from ContactUtil's contact for that
                    // number instead.
                    if (item.content.equals(item.subject)) {
                        item.subject = ContactUtil.getInstance(context)
                                .getContact(item.content).name;
                    }
                }
            }

            // item is non-null here because objs holds at least one PDU.
            item.senderName = msgBody.toString();
            // 消息对话框界面
            Intent notificationIntent = new Intent(context,
                    MessageDialogActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("message", item);
            context.startActivity(notificationIntent);
        }
    }

    /**
     * 判断是否弹出消息提示对话框。
     * 
     * @param context
     * @param intent
     * @return true 可以弹出
     */
    private boolean shouldShowDialog(Context context, Intent intent) {
        boolean result = false;
        // False whenever the desktop-reminder setting is off or the intent has no extras; both
        // show methods rely on extras being present.
        if (ChatSettings.getInstance().isRemindDesktop()
                && intent.getExtras() != null) {
            result = true;
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && !taskList.isEmpty()) {
                ComponentName topActivity = taskList.get(0).topActivity;
                // 判断软件是否正在使用中
                if (topActivity != null
                        && context.getPackageName().equals(
                                topActivity.getPackageName())) {
                    // App not in front gives true; app in front showing MessageDialogActivity
                    // gives true; app in front showing any other screen gives false.
                    if (!MessageDialogActivity.class.getName().equals(
                            topActivity.getClassName())) {
                        // 软件正在使用中，但当前活动窗口不是消息对话框，不显示对话框提示消息
                        result = false;
                    }
                }
            }

        }
        return result;
    }

    /**
     * 短信处理。
     * 
     * @param context
     * @param intent
     */
    private void handleSmsReceived(Context context, Intent intent) {
        String phoneNumber = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing pdus extra leaves objs null, so objs.length throws NullPointerException,
            // which onReceive catches and logs.
            Object[] objs = (Object[]) bundle.get("pdus");
            SmsMessage[] msgs = new SmsMessage[objs.length];
            Log.e("------MessageReceiver--------", "---messages length---" + objs.length);
            for (int i = 0; i < objs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
            }
            String content = "";
            // phoneNumber ends as the address of the last PDU, while content joins every body,
            // e.g. parts "Hel" and "lo" give "Hello".
            for (SmsMessage msg : msgs) {
                phoneNumber = msg.getOriginatingAddress();
                Log.e("------MessageReceiver--------", "---phoneNumber---" + phoneNumber);
                content += msg.getMessageBody();
            }
            if (BlacklistManager.isBlacklisted(phoneNumber,
                    DsmApp.getDbContext())) { // 判断是否是黑名单中号码
                // A blacklisted message sets the flag, aborts the ordered broadcast so
                // lower-priority receivers miss it, and is saved only to the intercept store,
                // never to the IM service.
                smsIntercepted = true;
                // 黑名单 拦截短信 不入库
                abortBroadcast();
                SmsInterceptStore.addMessage(DsmApp.getDbContext(),
                        phoneNumber, content);

            } else {
                // Reset on every non-blacklisted SMS, because the static flag outlives this
                // receiver instance.
                smsIntercepted = false; // 是否短信被拦截
                // 判断是不是注册号码，是注册号码的短信拦截
                if (RegisterLogic.getInstance().isRegFlagSet()) {
                    Log.e("MessageReceiver", "Receiver For Register");
                    RegisterLogic.getInstance().onSmsReceived(phoneNumber, content);
                }
                ChatMessage imMessage = ImMessageUtils.createReceiveMessage(
                        context, phoneNumber, content, "sms",
                        "text");
                ThirdPartyIMService imService = ThirdPartyImManager
                        .getInstance();
                imService.updateMessage(imMessage);
            }

        }
    }

    /**
     * 消息接收广播入口函数。
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // 判断是否为SMS消息
        boolean isSms = "android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction());
        try {
            if (isSms) { // 是否为短信
                // Runs before the dialog check so smsIntercepted reflects this SMS.
                handleSmsReceived(context, intent); // 短信处理
            }
            if (shouldShowDialog(context, intent)) { // 是否弹出短信对话框
                // Non-SMS broadcasts and blacklisted SMS go to showChatMessage, which acts only on
                // an imMessage extra; other SMS go to showSmsDialog.
                if (!isSms || smsIntercepted) {
                    showChatMessage(context, intent);
                } else {
                    // 通知栏提示：
                    showSmsDialog(context, intent);
                }
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is caught; other exceptions leave onReceive.
            Log.e("MessageReceiver", e.toString());
        }

    }

}
