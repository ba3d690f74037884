/*
 * Downloads a file announced by an offline-file message extension, or resumes one that was put off
 * earlier. On the packet path it notifies the manager, makes a unique local file from the
 * announced name and length, and stores a chat message marked downloading. Large images and all
 * videos, files and apks are then marked needdownload and left. Other files are downloaded at
 * once. With setPendingMessage, the stored message is reused and downloaded. Each download is
 * registered in the manager's transferTasks under its packet id while it runs, and failures mark
 * the message sendfail.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.io.File;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class OfflineFileTask implements Runnable {
    final ThirdPartyImManager service;
    private Message packet;
    private ChatMessage message;
    private File file;
    /**
     * Only setPendingMessage sets this flag, so a task built from a packet always takes the packet
     * path in run.
     */
    private boolean pending = false;

    public OfflineFileTask(ThirdPartyImManager service, Message packet) {
        this.service = service;
        this.message = null;
        this.file = null;
        this.packet = packet;
    }

    public OfflineFileTask(ThirdPartyImManager service) {
        this.service = service;
        this.message = null;
        this.file = null;
    }

    public void setPendingMessage(final ChatMessage message) {
        pending = true;
        this.message = message;
    }

    private void startDownloading() {
        // file must already have been set by prepareFile; the message is inserted before listeners
        // are told, so it already has its id.
        message = buildChatMessage();
        message.setFilePath(file.getPath());
        long id = ThirdPartyImManager.messageStore.insertMessage(message);
        message.setId(id);
        message.setAttachmentDownload("downloading");
        service.notifyMessageListeners(0, message);
    }

    private void fillMessage(ChatMessage chatMessage, String body) {
        // Group messages show the room's bare address as the number and "nick" or "nick:from" as
        // the name; other types keep what createReceiveMessage set.
        if (packet.getType() == Message.Type.groupchat) {
            chatMessage.setType("groupchat");
            String account = packet.getFrom();
            chatMessage.setFriendNumber(StringUtils.parseBareAddress(account).trim());
            chatMessage.setFriendName(StringUtils.parseResource(account));

            String from = (String) packet.getProperty("from");
            if (!TextUtils.isEmpty(from)) {
                chatMessage.setFriendName(StringUtils.parseResource(account) + ":" + from);
            }
        }

        chatMessage.setMessage(body);
        chatMessage.setPacketId(packet.getPacketID());
        chatMessage.setStatus("delivered");
    }

    private void downloadFile(File file, long fileSize, String url) {
        // download blocks this thread; while it runs, the downloader can be found in transferTasks
        // by packet id, and the entry is removed once download returns normally.
        OfflineFileDownloader downloader = new OfflineFileDownloader(DsmApp.getContext(), message, file, fileSize, service.defaultMessageListener);
        service.transferTasks.put(message.getPacketId(), downloader);
        downloader.download(url);
        service.transferTasks.remove(message.getPacketId());
    }

    private boolean prepareFile(final long length, final String fileName) {
        // 处理name包含?=kjds-12379859871897get这样字符的情况
        if (fileName == null) {
            return false;
        }

        // "?" and "=" are removed and then any directory part is dropped: "a/b?x=1.jpg" becomes
        // "bx1.jpg". A result that is empty, "." or ".." is refused.
        String tempFileName = fileName.replaceAll("\\?", "");
        tempFileName = tempFileName.replaceAll("=", "");
        tempFileName = new File(tempFileName).getName();
        if (tempFileName.length() == 0 || ".".equals(tempFileName) || "..".equals(tempFileName)) {
            return false;
        }
        // A null from createUniqueFile is reported to the user with a toast.
        file = FileHelper.createUniqueFile(tempFileName, length);
        if (null == file) {
            Log.e(ThirdPartyImManager.logTag, "when receive offline file,create file fail");
            ImMessageUtils.showToast(DsmApp.getContext(), DsmApp.getContext().getResources().getString(R.string.im_receivefile_error));
            return false;
        }

        return true;
    }

    private void markSendFailed() {
        // The failed file is still stored, so the conversation shows it as failed rather than
        // leaving it out.
        message = buildChatMessage();
        message.setStatus("sendfail");
        long id = ThirdPartyImManager.messageStore.insertMessage(message);
        message.setId(id);
        service.notifyMessageListeners(0, message);
    }

    private ChatMessage buildChatMessage() {
        // The packet is expected to carry the offline-file extension; handleOfflineFile starts
        // this task only after finding it.
        OfflineFileEvent fileEvent = (OfflineFileEvent) packet.getExtension("offlinefile", "jabber:offlinefile:event");

        String name = StringUtils.parseName(packet.getFrom());
        ChatMessage chatMessage = ImMessageUtils.createReceiveMessage(DsmApp.getContext(), name, null, "im",
                FileHelper.getFileType(fileEvent.getName()));
        fillMessage(chatMessage, fileEvent.getName());

        chatMessage.setMessageTime(service.getMessageTimestamp(packet));
        chatMessage.setFileName(fileEvent.getName());
        chatMessage.setFileSize(fileEvent.getLength());
        chatMessage.setDownloadUrl(fileEvent.getUrl());

        return chatMessage;
    }

    public void run() {
        Thread.currentThread().setName("Receive offline File From IM User Thread");

        try {
            // Both paths begin after a one-second sleep; an interrupt during it is handled by the
            // general catch below.
            Thread.sleep(1000);

            if (pending && (null != message)) {
                // The size is stored on the message as a string; a non-numeric value goes to the
                // NumberFormatException branch, which only logs.
                if (!prepareFile(Long.parseLong(message.getFileSize()), message.getFileName())) {
                    message.setStatus("sendfail");
                    service.defaultMessageListener.onTransferFinish(message, false);
                    return;
                }

                message.setFilePath(file.getPath());
                ThirdPartyImManager.messageStore.updateMessage(message);
                service.defaultMessageListener.onTransferProgress(message);

                downloadFile(file, Long.parseLong(message.getFileSize()), message.getDownloadUrl());
            } else {
                // The manager is notified before any file work, so the arrival is recorded even if
                // preparing the file fails.
                service.onMessageReceived(packet);

                OfflineFileEvent event = (OfflineFileEvent) packet.getExtension("offlinefile", "jabber:offlinefile:event");
                if (!prepareFile(Long.parseLong(event.getLength()), event.getName())) {
                    markSendFailed();
                    MessageUtil.refreshUnreadState();
                    return;
                }

                startDownloading();

                // Deferral uses integer division by 1024: a 102400-byte image gives 100 and
                // downloads at once, while 103424 bytes gives 101 and is deferred; video, file and
                // apk types are always deferred.
                if ((message.getFileType().equals("image")
                        && ((Long.parseLong(event.getLength()) / 1024) > 100))
                        || message.getFileType().equals("video")
                        || message.getFileType().equals("file")
                        || message.getFileType().equals("apk")) {
                    ThirdPartyImManager.instance.setFriendGroup(message.getFriendNumber(), message.getPacketId());
                    message.setAttachmentDownload("needdownload");
                    ThirdPartyImManager.messageStore.updateDownloadState(message);
                    MessageUtil.refreshUnreadState();
                    return;
                }
                downloadFile(file, Long.parseLong(event.getLength()), event.getUrl());
                Log.i("OfflineFileTask", "ChatMessage.MESSAGE_FILETYPE_IMAGE" + Long.parseLong(event.getLength()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e(ThirdPartyImManager.logTag, "download offline file error " + e.getMessage());
        } catch (Exception e) {
            Log.e(ThirdPartyImManager.logTag, "download offline file error " + e.getMessage());
            // Cleanup happens only if a message was built: the transfer entry is removed, the
            // message is marked sendfail and reported, and any partial file is deleted.
            if (null != message) {
                service.transferTasks.remove(message.getPacketId());

                message.setStatus("sendfail");
                ThirdPartyImManager.messageStore.updateStatus(message);
                if (service.defaultMessageListener != null) {
                    service.defaultMessageListener.onTransferFinish(message, false);
                }
                FileHelper.deleteFile(message.getFilePath());
            }
        }

        // The unread state is refreshed on every path that reaches this point, including after
        // caught errors.
        MessageUtil.refreshUnreadState();
    }
}
