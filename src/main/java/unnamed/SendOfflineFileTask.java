package unnamed;

import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.service.json.bean.UploadJsonObjectMms;

import java.io.File;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Sends a file to a peer that is not online: the file is uploaded to the app's server and the peer
 * (or the room) gets an "offlinefile" message with its address; a phone number gets the address by SMS.
 */
class SendOfflineFileTask implements Runnable {
    final ThirdPartyImManager service;
    /** a scaled copy to send in place of the message's file, or null */
    final String fileTemp;
    final ChatMessage message;
    final String jid;

    SendOfflineFileTask(ThirdPartyImManager service, String fileTemp, ChatMessage message, String jid) {
        this.service = service;
        this.fileTemp = fileTemp;
        this.message = message;
        this.jid = jid;
    }

    public void run() {
        Thread.currentThread().setName("Send Offline File Thread");
        File file = service.prepareFile(fileTemp, message, jid);
        if (file == null) {
            return;
        }
        message.setStatus("sending");
        if (message.getId() <= 0) {
            message.setId(ThirdPartyImManager.messageStore.insertMessage(message));
        }
        service.notifyMessageListeners(0, message);

        OfflineFileUploader uploader = new OfflineFileUploader(DsmApp.getContext(), message, file, service.defaultMessageListener);
        String key = message.getId() + "";
        service.transferTasks.put(key, uploader);
        // the server keeps the file under its name and answers where it can be fetched
        Object result = uploader.uploadMms(AppConstants.uploadFileToUgcUrl + "?uid=" + AppConfig.userName);
        service.transferTasks.remove(key);
        if (!(result instanceof UploadJsonObjectMms) || ((UploadJsonObjectMms) result).url == null) {
            Log.e(ThirdPartyImManager.logTag, "offline file upload failed");
            return;
        }
        String url = ((UploadJsonObjectMms) result).url;
        if ("groupchat".equals(message.getType())) {
            service.sendMucFile(message, file, url);
        } else if (ImMessageUtils.isSmsJid(jid)) {
            // a phone number gets the file's address by SMS, after the card note and the prompt (the chat's session
            // listener; a group's finds the file's row by its packet id)
            message.setPacketId(Packet.nextID());
            service.updateMessageAndNotifyWithResource(message, "sended", true, url);
        } else if (service.isConnected()) {
            Message packet = new Message(jid, Message.Type.chat);
            packet.setFrom(service.fullJid);
            OfflineFileMessages.sendOfflineFile(packet, url, file.getName(), file.length() + "");
            message.setPacketId(packet.getPacketID());
            service.connection.sendPacket(packet);
        }
        if (fileTemp != null && !fileTemp.equals(message.getFilePath())) {
            service.deleteTempFile(fileTemp);
        }
    }
}
