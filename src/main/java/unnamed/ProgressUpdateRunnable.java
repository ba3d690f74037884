/*
 * Applies a transfer progress update to an attachment holder: outgoing messages are marked as
 * sending and incoming ones as downloading.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

class ProgressUpdateRunnable implements Runnable {
    final AttachmentCallback holder;
    final GroupMessageStatusListener listener;
    final ChatMessage message;

    ProgressUpdateRunnable(GroupMessageStatusListener groupMessageStatusListener, AttachmentCallback attachmentCallback, ChatMessage chatMessage) {
        this.listener = groupMessageStatusListener;
        this.holder = attachmentCallback;
        this.message = chatMessage;
    }

    @Override
    public void run() {
        this.holder.setStatus("send".equals(this.message.getMessageType()) ? MessageDeliveryStatus.STATUS_SENDING : MessageDeliveryStatus.STATUS_DOWNLOADING);
        if ("send".equals(this.message.getMessageType())) {
            // The progress value is narrowed to int. For sends it goes to setMaxProgress, for
            // receives to setProgress.
            this.holder.setMaxProgress((int) this.message.getProgress());
        } else {
            this.holder.setProgress((int) this.message.getProgress());
        }
    }
}
