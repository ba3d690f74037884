/*
 * Receives every incoming Smack packet and routes Message packets through a fixed chain of
 * handlers. Headline messages from the bridged gateway subdomains (icq, gtalk, msn, yahoo) are
 * dropped. So are error messages from those subdomains that carry a user name. Otherwise each
 * extension handler checks for its own extension and returns true to stop the chain, and a message
 * with none of them falls through to the text path. Side effects go through the shared
 * ThirdPartyImManager (stores, listeners, notifications), Android broadcasts, toasts and a
 * per-user SharedPreferences file of counters.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 消息包监听将要处理接收到的消息，并通知其它广播
 */
class MessagePacketListener implements PacketListener {
    final ThirdPartyImManager service;

    MessagePacketListener(ThirdPartyImManager service) {
        this.service = service;
    }

    private void broadcastFriendRequest(SendFriendRequestEvent friendreqInfo) {
        // The friend request travels as a serializable extra under "friendreqInfo".
        Intent broadcast = new Intent("com.huawei.android.dsm.notifiy.friendreq");
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendreqInfo", friendreqInfo);
        broadcast.putExtras(bundle);
        DsmApp.getContext().sendBroadcast(broadcast);
    }

    private void broadcastProfileChange(String type) {
        Intent broadcast = new Intent("com.huawei.android.dsm.notifiy.myProfile");
        // The name of the changed counter ("follower" or "feed") is sent as the
        // Intent.EXTRA_INTENT string extra.
        broadcast.putExtra(Intent.EXTRA_INTENT, type);
        DsmApp.getContext().sendBroadcast(broadcast);
    }

    private void incrementProfileCounter(String key, int delta) {
        // Counters live in a preferences file named after the current user plus "myProfile", so
        // each account keeps its own counts; a missing key starts at 0, so the first follower
        // event stores 1.
        SharedPreferences share = DsmApp.getContext().getSharedPreferences(AppConfig.currentUser + "myProfile", Activity.MODE_PRIVATE);
        int count = share.getInt(key, 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, (count + delta));
        editor.commit();
    }

    private boolean handleFriendRequest(Message message) {
        // The method returns false only when the extension is absent; once it is present the
        // message counts as handled, even if storage rejects it.
        SendFriendRequestEvent info = (SendFriendRequestEvent) message.getExtension("sendfriendrequest", "jabber:sendfriendrequest:event");
        if (null == info) {
            return false;
        }

        info.senderId = AppConfig.currentUser;
        info.fromUser = info.fromUser;
        // extra holds the message timestamp as worked out by the manager.
        info.extra = service.getMessageTimestamp(message);

        long result = ThirdPartyImManager.friendStore.addInvite(info);
        // A result of -1 from addInvite means the invite was not stored; no notification or
        // broadcast goes out, but true still stops the chain.
        if (-1 == result) {
            return true;
        }

        // The manager is notified only after the invite has been stored.
        service.onMessageReceived(message);
        broadcastFriendRequest(info);
        Log.i(ThirdPartyImManager.logTag, "friend Invite," + info.toString());

        return true;
    }

    private boolean isConferenceDomain(String user) {
        // Only the text after the last "@" is compared: "room@conference.<domain>" matches, but
        // "room@conference.<domain>/nick" does not, because the resource stays attached.
        int pos = user.lastIndexOf("@");
        if (-1 != pos) {
            user = user.substring(pos + 1, user.length());
        }

        if (("conference." + AppConstants.IM_DOMAIN).equals(user.trim())) {
            return true;
        }

        return false;
    }

    private boolean handleNewFriend(Message message) {
        FriendInviteEvent event = (FriendInviteEvent) message.getExtension("newfriend", "jabber:newfriend:event");
        if (null == event) {
            return false;
        }

        // The session cache is reloaded before the toast and broadcast, so the newly accepted
        // friend is already present when they arrive.
        AppHelper.getSessionCache().reload();
        ImMessageUtils.showToast(DsmApp.getContext(), event.name + DsmApp.getContext().getResources().getString(R.string.im_friend_invite_accept));
        Log.d("BBBBB", "num:" + event.fromUser);
        // 接受好友请求成功，广播发送
        Intent broadcast = new Intent("com.huawei.android.dsm.notifiy.friendreq.success");
        Bundle bundle = new Bundle();
        // Only the sender's number is broadcast, under "friendreqPhoneNumber".
        bundle.putString("friendreqPhoneNumber", event.fromUser);
        broadcast.putExtras(bundle);
        DsmApp.getContext().sendBroadcast(broadcast);
        Log.i(ThirdPartyImManager.logTag, "confirm friend Invite," + event.toString());

        return true;
    }

    private boolean isOwnAccount(String user) {
        if (TextUtils.isEmpty(user)) {
            return false;
        }

        // The text before the first "@" is compared with the current user, so "bob@host" and "bob"
        // both match user "bob"; null or empty input gives false.
        int pos = user.indexOf("@");
        if (-1 != pos) {
            user = user.substring(0, pos).trim();
        }

        if (AppConfig.currentUser.equals(user)) {
            return true;
        }

        return false;
    }

    private boolean handleCancelRequest(Message message) {
        CancelRequestEvent event = (CancelRequestEvent) message.getExtension("cancelRequest", "jabber:cancelRequest:event");
        if (null == event) {
            return false;
        }

        // A refusal only shows a toast; nothing is stored, counted or broadcast.
        ImMessageUtils.showToast(DsmApp.getContext(), event.name
                + DsmApp.getContext().getResources().getString(R.string.im_friend_invite_refuse));
        Log.i(ThirdPartyImManager.logTag, "refuse friend Invite," + event.toString());

        return true;
    }

    private String mapServiceName(String name) {
        // The gateway subdomain must match exactly, ignoring case; anything else, including the IM
        // domain itself, maps to "im".
        String service = "im";
        if (("msn." + AppConstants.IM_DOMAIN).equalsIgnoreCase(name)) {
            service = "msn";
        } else if (("gtalk." + AppConstants.IM_DOMAIN).equalsIgnoreCase(name)) {
            service = "gtalk";
        } else if (("icq." + AppConstants.IM_DOMAIN).equalsIgnoreCase(name)) {
            service = "icq";
        } else if (("yahoo." + AppConstants.IM_DOMAIN).equalsIgnoreCase(name)) {
            service = "yahoo";
        }

        return service;
    }

    private boolean isFromOwnAccount(Message packet) {
        // Ownership is judged from the custom "from" packet property, not from the XMPP sender
        // address.
        final String from = (String) packet.getProperty("from");
        return !TextUtils.isEmpty(from) && isOwnAccount(from.trim());
    }

    private boolean handleOfflineFile(Message message) {
        OfflineFileEvent fileEvent = (OfflineFileEvent) message.getExtension("offlinefile", "jabber:offlinefile:event");
        if (null == fileEvent) {
            return false;
        }

        // 不下载自己发的文件
        if (isFromOwnAccount(message)) {
            // Files sent by the current user still count as handled, so they never fall through to
            // the text path.
            return true;
        }

        // The download runs on its own thread so the packet listener is not held up by network
        // work.
        new Thread(new OfflineFileTask(service, message)).start();
        Log.i(ThirdPartyImManager.logTag, "offline File," + fileEvent.toString());

        return true;
    }

    /**
     * 关注和被人关注
     *
     * @param message 收到的消息
     * @return 是否关注的消息
     */
    private boolean handleFollower(Message message) {
        FollowerEvent follower = (FollowerEvent) message.getExtension("follower", "jabber:follower:event");
        if (null == follower) {
            return false;
        }

        service.onMessageReceived(message);
        // Follower and feed events both raise their counter by one and broadcast its name; comment
        // events below are only logged.
        incrementProfileCounter("follower", 1);
        broadcastProfileChange("follower");
        Log.i(ThirdPartyImManager.logTag, "follower," + follower.toString());

        return true;
    }

    /**
     * 评论处理
     */
    private boolean handleComment(Message message) {
        CommentEvent comment = (CommentEvent) message.getExtension("newcomment", "jabber:comment:event");
        if (null == comment) {
            return false;
        }

        // Returning true here keeps comment messages out of the text path without storing or
        // showing them.
        Log.i(ThirdPartyImManager.logTag, "comment," + comment.toString());

        return true;
    }

    private boolean handleFeed(Message message) {
        FeedEvent feed = (FeedEvent) message.getExtension("newfeed", "jabber:newfeed:event");
        if (null == feed) {
            return false;
        }

        service.onMessageReceived(message);
        incrementProfileCounter("feed", 1);
        broadcastProfileChange("feed");
        Log.i(ThirdPartyImManager.logTag, "feedEvent," + feed.toString());

        return true;
    }

    private void handleTextMessage(Message message) {
        // Messages with no body, and messages whose sender host is the conference domain itself,
        // are only logged.
        if ((message != null) && (message.getBody() != null) && !isConferenceDomain(message.getFrom())) {
            ChatMessage chatMessage = null;
            if (message.getType() == Message.Type.groupchat) {
                chatMessage = buildGroupChatMessage(message);
            } else {
                chatMessage = buildPrivateChatMessage(message);
            }
            // The packet id and timestamp are set after building, so group and private messages
            // share them.
            chatMessage.setPacketId(message.getPacketID());
            chatMessage.setMessageTime(service.getMessageTimestamp(message));

            // sendingToThirdParty holds back storage and listener notification for one message; it
            // is reset to false at the end of every text message handled here.
            if (!service.sendingToThirdParty) {
                long id = ThirdPartyImManager.messageStore.insertMessage(chatMessage);
                chatMessage.setId(id);
            }

            // A null "from" property gives false in isOwnAccount, so the manager is notified; the
            // notification is skipped only when the property names the current user.
            if (!isOwnAccount((String) message.getProperty("from"))) {
                service.onMessageReceived(message);
            }

            // The app-wide broadcast goes out only when neither the chat screen nor the multi-user
            // chat screen is in the foreground.
            if (!service.isChatActivityForeground() && !service.isMultiUserChatForeground()) {
                ImMessageUtils.sendImBroadcast(DsmApp.getContext(), chatMessage);
            }

            if (!service.sendingToThirdParty) {
                service.notifyMessageListeners(0, chatMessage);
            }

            service.sendingToThirdParty = false;
        } else {
            Log.e(ThirdPartyImManager.logTag, "in method textMessage() error ,ignore message");
        }
    }

    private ChatMessage buildPrivateChatMessage(Message message) {
        String content = message.getBody();
        // Example: "bob@msn.<domain>/r" gives account "bob@msn.<domain>" and service "msn", and
        // the user stays the full account; "carol@<domain>/r" gives service "im" and user "carol".
        String account = StringUtils.parseBareAddress(message.getFrom()).trim();
        Log.i(ThirdPartyImManager.logTag, "Get text [" + content + "] from [" + account + "]");

        int index = account.lastIndexOf("@");
        String server = "";
        if (-1 != index) {
            server = account.substring(index + 1, account.length());
        } else {
            server = account;
        }

        String service = mapServiceName(server);
        String user = account;
        if ("im".equalsIgnoreCase(service) && (-1 != index)) {
            user = account.substring(0, index);
        }

        return ImMessageUtils.createReceiveMessage(DsmApp.getContext(), user, content, service, "text");
    }

    private ChatMessage buildGroupChatMessage(Message message) {
        String content = message.getBody();
        String account = message.getFrom();
        Log.i(ThirdPartyImManager.logTag, "Get text [" + content + "] from [" + account + "]");

        // The room's bare address becomes the friend number, and the resource (the nickname)
        // becomes the display name.
        ChatMessage chatMessage = ImMessageUtils.createReceiveMessage(DsmApp.getContext(), StringUtils.parseBareAddress(account).trim(), content, "groupchat", "text");
        chatMessage.setFriendName(StringUtils.parseResource(account));

        String messageType = "receive";
        // When the "from" property is present, the name becomes "nick:from" and the type is "send"
        // for the current user and "receive" otherwise; without the property, the type set by
        // createReceiveMessage is left as it is.
        String from = (String) message.getProperty("from");
        if (!TextUtils.isEmpty(from)) {
            messageType = isOwnAccount(from.trim()) ? "send" : "receive";
            chatMessage.setFriendName(StringUtils.parseResource(account) + ":" + from);
            chatMessage.setMessageType(messageType);
        }

        return chatMessage;
    }

    public void processPacket(Packet packet) {
        if (packet instanceof Message) {
            Message message = (Message) packet;

            // 源地址
            String service = StringUtils.parseServer(message.getFrom());
            String user = StringUtils.parseName(message.getFrom());

            boolean fromXXService = false;
            if (("icq." + AppConstants.IM_DOMAIN).equalsIgnoreCase(service) || ("gtalk." + AppConstants.IM_DOMAIN).equalsIgnoreCase(service)
                    || ("msn." + AppConstants.IM_DOMAIN).equalsIgnoreCase(service) || ("yahoo." + AppConstants.IM_DOMAIN).equalsIgnoreCase(service)) {
                fromXXService = true;
            }

            // Order matters: an earlier branch that claims the message stops every later check,
            // and the text handler runs only when nothing matched.
            if (fromXXService && (Message.Type.headline == message.getType())) {
                // 系统消息，全员通知消息不提示出来

            } else if ((Message.Type.error == message.getType()) && fromXXService && !TextUtils.isEmpty(user)) {
                // 不能发送透传的消息

            } else if (handleOfflineFile(message)) {
                // 离线文件请求

            } else if (handleFriendRequest(message)) {
                // 好友请求

            } else if (handleNewFriend(message)) {
                // 好友请求回执

            } else if (handleCancelRequest(message)) {
                // 拒绝好友请求

            } else if (handleFollower(message)) {
                // 加关注处理

            } else if (handleComment(message)) {
                // 评论处理

            } else if (handleFeed(message)) {
                // 发单处理

            } else {
                handleTextMessage(message);
            }
        }
    }
}
