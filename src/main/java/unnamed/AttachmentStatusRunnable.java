/*
 * Sets an attachment callback's delivery status when run, choosing OK or failed by a flag fixed at
 * construction.
 */
package unnamed;

class AttachmentStatusRunnable implements Runnable {
    final boolean ok;
    final AttachmentCallback holder;
    final GroupMessageStatusListener listener;

    AttachmentStatusRunnable(GroupMessageStatusListener groupMessageStatusListener, boolean z, AttachmentCallback attachmentCallback) {
        this.listener = groupMessageStatusListener;
        this.ok = z;
        this.holder = attachmentCallback;
    }

    @Override
    public void run() {
        // True marks the attachment delivered; false marks it failed.
        if (this.ok) {
            this.holder.setStatus(MessageDeliveryStatus.STATUS_OK);
        } else {
            this.holder.setStatus(MessageDeliveryStatus.STATUS_FAILED);
        }
    }
}
