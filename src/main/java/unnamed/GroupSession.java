package unnamed;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.List;

/**
 * The sending side of a group thread (one message sent to several contacts): each contact gets
 * the message over the channel of its kind through the IM service, and the thread's screen hears
 * of the messages through its GroupMessageRouter.
 */
public class GroupSession {

    private ThirdPartyIMService service() {
        return ThirdPartyImManager.getInstance();
    }

    public void addMessageListener(GroupMessageRouter router) {
        service().addStatusListener(router);
    }

    public void removeMessageListener(GroupMessageRouter router) {
        service().removeStatusListener(router);
    }

    public void addStatusListener(StatusListener listener) {
        service().addStatusListener(listener);
    }

    public void addFileTransferCallback(FileTransferCallback callback) {
        service().addFileTransferListener(callback);
    }

    public void addEventListener(ChatMessageListener listener) {
        service().addChatMessageListener(listener);
    }

    /** Shows the thread's own message to the listeners (status 1). */
    public void sendMessage(ChatMessage message) {
        service().sendMessage(message);
    }

    /** An app user's message goes to the user's full chat address, as the 1:1 chat sends it. */
    public void sendImMessage(ChatMessage message) {
        service().deleteMessage(message);
    }

    /** Third-party accounts go through their gateway like any chat message. */
    public void sendExternalMessage(ChatMessage message) {
        service().resendMessage(message);
    }

    public void sendSmsMessage(ChatMessage message, String number) {
        service().sendMessageTo(message, number);
    }

    public void sendSms(ChatMessage message, String number) {
        sendSmsMessage(message, number);
    }

    /** Sends each message to its own contact: SMS by number, the others as chat messages. */
    public void sendMessages(List messages) {
        for (Object o : messages) {
            ChatMessage message = (ChatMessage) o;
            if ("sms".equals(message.getType())) {
                sendSmsMessage(message, message.getFriendNumber());
            } else {
                sendImMessage(message);
            }
        }
    }

    /** Stores the message in the chat history without sending it. */
    public void saveMessage(ChatMessage message) {
        ChatMessageManager.getInstance().insertMessage(message);
    }

    public void sendDisplayedReceipt(String friend, String packetId) {
        service().setFriendAlias(friend, packetId);
    }

    /**
     * Sends the file of the message by chat file transfer to each IM contact (files go as "im"); the
     * SMS contacts share one upload, whose address the thread's session listener texts to each.
     */
    public void registerFileTransfer(long size, ChatMessage message, List contacts) {
        ChatContactInfo smsContact = null;
        message.setType("im");
        for (Object o : contacts) {
            ChatContactInfo contact = (ChatContactInfo) o;
            if (ImMessageUtils.isSmsContact(contact)) {
                // the shared upload follows the thread's own message when it is addressed to an SMS contact
                if (smsContact == null || contact.getJid().equals(message.getFriendNumber())) {
                    smsContact = contact;
                }
            } else {
                service().sendFileMessage(message.getMessage(), size, addressedTo(message, contact), contact.getJid());
            }
        }
        if (smsContact != null) {
            ((ThirdPartyImManager) service()).sendOfflineFileAsync(null, addressedTo(message, smsContact),
                    smsContact.getJid());
        }
    }

    /**
     * Each upload stores and follows its own message: the thread's message for the contact that it is addressed to,
     * a copy addressed to each other contact, so that every contact's chat holds the file once.
     */
    private ChatMessage addressedTo(ChatMessage message, ChatContactInfo contact) {
        if (contact.getJid().equals(message.getFriendNumber())) {
            return message;
        }
        ChatMessage copy = ImMessageUtils.createSendMessage(DsmApp.getContext(), message.getFilePath(), contact,
                message.getFileType());
        copy.setFileSize(message.getFileSize());
        copy.setType("im");
        return copy;
    }
}
