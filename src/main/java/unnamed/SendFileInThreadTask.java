/*
 * Sends one file to jid by transfer and settles the message's status from the result. The message
 * gets the transfer's stream id, is stored if new, announced, and placed in transferTasks while
 * running. A FileSendTask thread does the sending while this thread polls progress every 500 ms.
 * Completion marks the message sent, cancel marks it failed, and any other end passes it to
 * SendOfflineFileTask.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.io.File;

import org.jivesoftware.smackx.filetransfer.FileTransfer;

/**
 * Sends a file to an online peer by XMPP file transfer (in-band bytestreams) and follows its
 * progress; a transfer that fails falls back to an offline file.
 */
class SendFileInThreadTask implements Runnable {
    final ThirdPartyImManager service;
    /** a scaled copy to send in place of the message's file, or null */
    final String fileTemp;
    final ChatMessage message;
    final String jid;

    SendFileInThreadTask(ThirdPartyImManager service, String fileTemp, ChatMessage message, String jid) {
        this.service = service;
        this.fileTemp = fileTemp;
        this.message = message;
        this.jid = jid;
    }

    public void run() {
        Thread.currentThread().setName("Send File Thread");
        File file = service.prepareFile(fileTemp, message, jid);
        // Without a file or a connection the task ends before anything is stored or announced.
        if (file == null || !service.isConnected()) {
            return;
        }
        OutgoingSmackTransfer transfer = service.fileTransferManager.newOutgoingTransfer(jid);
        message.setPacketId(transfer.getStreamID());
        message.setStatus("sending");
        // An id of zero or less means the message has no stored row yet. A positive id keeps its
        // existing row.
        if (message.getId() <= 0) {
            message.setId(ThirdPartyImManager.messageStore.insertMessage(message));
        }
        service.notifyMessageListeners(0, message);
        // The packet id, which is the stream id, keys the entry so the running transfer can be
        // looked up while it runs.
        service.transferTasks.put(message.getPacketId(), transfer);
        new Thread(new FileSendTask(transfer, file, message.getMessage())).start();
        try {
            while (!transfer.isDone()) {
                Thread.sleep(500);
                message.setProgress(transfer.getProgress());
                service.defaultMessageListener.onTransferProgress(message);
            }
        } catch (InterruptedException e) {
            // An interrupt cancels the transfer. The status read below then decides the outcome.
            transfer.cancel();
        }
        // The entry is removed on every path out of the loop, so no finished transfer stays
        // registered.
        service.transferTasks.remove(message.getPacketId());
        boolean ok = transfer.getStatus() == FileTransfer.Status.complete;
        Log.i(ThirdPartyImManager.logTag, "send file to " + jid + " status = " + transfer.getStatus());
        if (ok) {
            message.setStatus("sended");
            service.defaultMessageListener.onTransferFinish(message, true);
            // The temporary copy is deleted only after success, and only when it differs from the
            // message's own file.
            if (fileTemp != null && !fileTemp.equals(message.getFilePath())) {
                service.deleteTempFile(fileTemp);
            }
        } else if (transfer.getStatus() == FileTransfer.Status.cancelled) {
            message.setStatus("sendfail");
            service.defaultMessageListener.onTransferFinish(message, false);
        } else {
            // Failed or errored transfers are retried as an offline upload on this same thread,
            // with the same temporary file.
            new SendOfflineFileTask(service, fileTemp, message, jid).run();
        }
    }
}
