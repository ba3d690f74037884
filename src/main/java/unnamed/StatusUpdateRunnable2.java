package unnamed;

/**
 * Runs on the UI handler and maps the transfer result to OK or FAILED on the attachment holder.
 */
class StatusUpdateRunnable2 implements Runnable {
    final boolean ok;
    final AttachmentCallback holder;
    final GroupMessageStatusListener listener;

    StatusUpdateRunnable2(GroupMessageStatusListener groupMessageStatusListener, boolean z, AttachmentCallback attachmentCallback) {
        this.listener = groupMessageStatusListener;
        this.ok = z;
        this.holder = attachmentCallback;
    }

    @Override
    public void run() {
        if (this.ok) {
            this.holder.setStatus(MessageStatus2.STATUS_OK);
        } else {
            this.holder.setStatus(MessageStatus2.STATUS_FAILED);
        }
    }
}
