/*
 * Copies a chat message's transfer progress into an attachment callback. Messages of type "send"
 * set the status to sending and pass the progress to setMaxProgress. Any other type sets
 * downloading and passes it to setProgress.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

class TransferProgressTask implements Runnable {
    final AttachmentCallback callback;
    final ChatMessage message;
    final MessageUpdateListener listener;

    TransferProgressTask(MessageUpdateListener l, AttachmentCallback callback, ChatMessage message) {
        this.listener = l;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.setStatus("send".equals(message.getMessageType())
                ? MessageDeliveryStatus.STATUS_SENDING
                : MessageDeliveryStatus.STATUS_DOWNLOADING);
        if ("send".equals(message.getMessageType())) {
            // The cast to int truncates the progress value.
            callback.setMaxProgress((int) message.getProgress());
        } else {
            callback.setProgress((int) message.getProgress());
        }
    }
}
