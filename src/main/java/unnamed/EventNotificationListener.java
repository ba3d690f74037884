/*
 * Every event becomes a MessageStatus with id -1, and that status goes to the service's status
 * listeners. Only delivered and displayed first write a record to the shared message store, so the
 * stored status can change. Composing, offline and cancelled events are passed on without being
 * stored.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.MessageStatus;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.MessageEventNotificationListener;

/**
 * Message events (XEP-0022) from the peers: delivered and displayed change the stored status of the
 * sent message; all events go to the message status listeners (the chat screens).
 */
class EventNotificationListener implements MessageEventNotificationListener {
    final ThirdPartyImManager service;

    EventNotificationListener(ThirdPartyImManager service) {
        this.service = service;
    }

    private void onEvent(String from, String packetId, String status, boolean store) {
        if (store) {
            // The record is keyed by packet id. StringUtils.parseName keeps the user part of the
            // sender's address, so "bob@host/res" gives "bob". The record is tied to the current
            // user.
            ThirdPartyImManager.messageStore.insertRecord(packetId, status, StringUtils.parseName(from), AppConfig.userName);
        }
        service.notifyStatusListeners(new MessageStatus(-1, from, packetId, status));
    }

    public void deliveredNotification(String from, String packetId) {
        onEvent(from, packetId, "delivered", true);
    }

    public void displayedNotification(String from, String packetId) {
        onEvent(from, packetId, "displayed", true);
    }

    public void composingNotification(String from, String packetId) {
        onEvent(from, packetId, "composing", false);
    }

    public void offlineNotification(String from, String packetId) {
        onEvent(from, packetId, "offline", false);
    }

    public void cancelledNotification(String from, String packetId) {
        onEvent(from, packetId, "cancelled", false);
    }
}
