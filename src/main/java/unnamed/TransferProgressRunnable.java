/*
 * Posted by FileTransferCallbackImpl during a transfer: the status becomes sending for "send"
 * messages and downloading for all others, and then the progress is set.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

class TransferProgressRunnable implements Runnable {
    TransferProgressRunnable(FileTransferCallbackImpl outer, AttachmentCallback _attached, ChatMessage _message) {
      owner = outer;
      attached = _attached;
      message = _message;
    }

    @Override
    public void run() {
      if ("send".equals(message.getMessageType()))
        attached.setStatus(MessageDeliveryStatus.STATUS_SENDING);
      else
        attached.setStatus(MessageDeliveryStatus.STATUS_DOWNLOADING);
      // The cast to int drops any fraction of the progress value.
      attached.setProgress((int)message.getProgress());
    }

    final FileTransferCallbackImpl owner;
    final AttachmentCallback attached;
    final ChatMessage message;
  }
