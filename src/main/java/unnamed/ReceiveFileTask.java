/*
 * Accepts one incoming Smack stream file transfer for a ChatSession and follows it to the end. It
 * makes a unique local file from the offered name and size, rejecting the request if no file can
 * be made. It then stores a chat message marked sending, accepts the transfer and polls it every
 * three seconds. Each poll reports progress and cancels the transfer when it has stalled for over
 * a minute or the connection is gone. Success needs both a complete status and a matching file
 * length; otherwise, or on any exception, the message becomes sendfail and the file is deleted.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.io.File;

import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

class ReceiveFileTask implements Runnable {
    final FileTransferRequest request;
    final ChatSession session;
    /**
     * Milliseconds without progress, raised by 3000 on each poll and reset to 0 when progress
     * changes.
     */
    private int timeoutCount = 0;
    private double lastProgress = 0;

    ReceiveFileTask(ChatSession session, FileTransferRequest request) {
        this.session = session;
        this.request = request;
    }

    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        // Only the last path part is kept, so "../x/photo.jpg" gives "photo.jpg"; null, empty, "."
        // and ".." give null, which leads to rejection.
        String base = new File(name).getName();
        if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    private double checkProgress(IncomingFileTransfer transfer) {
        double currProgress = transfer.getProgress();
        if (lastProgress == currProgress) {
            timeoutCount += 3000;
            // The 20th unchanged poll reaches exactly 60000 and does not cancel; the 21st reaches
            // 63000 and does.
            if (timeoutCount > 60000) {
                Log.e(ThirdPartyImManager.logTag, "progress is timeout error");
                transfer.cancel();
            }

            Log.e(ThirdPartyImManager.logTag, "in progress timeCount = " + timeoutCount);
        } else {
            Log.i(ThirdPartyImManager.logTag, "in progress lastProgress = " + lastProgress);
            lastProgress = currProgress;
            timeoutCount = 0;
        }
        return currProgress;
    }

    public void run() {
        Thread.currentThread().setName("Receive File From IM User Thread");
        ChatMessage chatMsg = null;
        File file = null;

        try {
            long fileSize = request.getFileSize();
            String fileName = baseFileName(request.getFileName());
            file = (null == fileName) ? null : FileHelper.createUniqueFile(fileName, fileSize);
            if (null == file) {
                Log.e(ThirdPartyImManager.logTag, "when receive file,create file fail");
                request.reject();
                ImMessageUtils.showToast(DsmApp.getContext(), DsmApp.getContext().getResources().getString(R.string.im_receivefile_error));
                return;
            }

            String account = request.getRequestor().trim();
            // The user name is the text before the first "@" of the requester address.
            String userName = account.substring(0, account.indexOf("@"));

            String mediaType = FileHelper.getFileType(file.getName());
            String server = "im";
            chatMsg = ImMessageUtils.createReceiveMessage(DsmApp.getContext(), userName, file.getPath(), server, mediaType);

            String fileDesc = request.getDescription();
            if (TextUtils.isEmpty(fileDesc)) {
                fileDesc = file.getName();
            }

            chatMsg.setMessage(fileDesc);
            chatMsg.setFileName(file.getName());
            chatMsg.setPacketId(request.getStreamID());
            chatMsg.setStatus("sending");

            // The message is stored and listeners are told before accepting, so the file appears
            // in the conversation while it arrives.
            long id = ThirdPartyImManager.messageStore.insertMessage(chatMsg);
            chatMsg.setId(id);
            session.manager.notifyMessageListeners(0, chatMsg);

            IncomingFileTransfer transfer = request.accept();
            transfer.recieveFile(file);
            // The transfer is registered under the stream id after receiving has started, so it
            // can be looked up by that key until it is removed below.
            session.manager.transferTasks.put(chatMsg.getPacketId(), transfer);

            while (!transfer.isDone()) {
                Log.e(ThirdPartyImManager.logTag, "receive file ,file status = " + transfer.getStatus());
                // When the connection is gone, the transfer is cancelled and the file deleted; the
                // loop still runs until the transfer reports it is done.
                if (null == session.manager.connection || !session.manager.connection.isConnected()) {
                    Log.e(ThirdPartyImManager.logTag, "must initIM,XMPPConnection is null");
                    transfer.cancel();
                    FileHelper.deleteFile(chatMsg.getFilePath());
                }
                if (transfer.getStatus().equals(FileTransfer.Status.in_progress)) {
                    double currProgress = checkProgress(transfer);
                    chatMsg.setProgress(currProgress);
                    chatMsg.setStatus("sending");
                    if (session.manager.defaultMessageListener != null) {
                        session.manager.defaultMessageListener.onTransferProgress(chatMsg);
                    }
                    Log.e(ThirdPartyImManager.logTag, " transfer.getProgress =" + transfer.getProgress());
                }
                // The 3-second sleep is the step that the stall counter in checkProgress assumes.
                Thread.sleep(3000);
            }

            // A complete status with a different length, for example 1000 bytes expected but 900
            // on disk, still counts as a failure.
            if (!transfer.getStatus().equals(FileTransfer.Status.complete) ||
                    fileSize != file.length()) {
                Log.e(ThirdPartyImManager.logTag, "receive file fail,file status = " + transfer.getStatus());
                chatMsg.setStatus("sendfail");
                ThirdPartyImManager.messageStore.updateStatus(chatMsg);
                if (session.manager.defaultMessageListener != null) {
                    session.manager.defaultMessageListener.onTransferFinish(chatMsg, false);
                }
                FileHelper.deleteFile(file.getPath());
            } else {
                Log.e(ThirdPartyImManager.logTag, "receive file success,file status = " + transfer.getStatus());
                chatMsg.setStatus("delivered");
                session.manager.setFriendGroup(userName, chatMsg.getPacketId());

                ThirdPartyImManager.messageStore.updateStatus(chatMsg);
                if (session.manager.defaultMessageListener != null) {
                    session.manager.defaultMessageListener.onTransferFinish(chatMsg, true);
                }
            }

            session.manager.transferTasks.remove(chatMsg.getPacketId());
        } catch (Exception e) {
            Log.e(ThirdPartyImManager.logTag, "receive file error" + e.getMessage());
            // Message cleanup runs only if the message was created, but the file is deleted
            // whenever it exists, even when the error came before the message was built.
            if (null != chatMsg) {
                session.manager.transferTasks.remove(chatMsg.getPacketId());
                chatMsg.setStatus("sendfail");
                ThirdPartyImManager.messageStore.updateStatus(chatMsg);
                if (session.manager.defaultMessageListener != null) {
                    session.manager.defaultMessageListener.onTransferFinish(chatMsg, false);
                }
            }
            if (null != file) {
                FileHelper.deleteFile(file.getPath());
            }
        }
    }
}
