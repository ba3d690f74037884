/*
 * Runnable posted by MessageUpdateListener that marks an attachment row STATUS_OK when the
 * transfer succeeded and STATUS_FAILED otherwise, running on the thread of the handler it was
 * posted to.
 */
package unnamed;

class SendStatusTask implements Runnable {
  final MessageUpdateListener owner;
  final boolean success;
  final AttachmentCallback holder;

  SendStatusTask(MessageUpdateListener owner, boolean success, AttachmentCallback holder) {
    this.owner = owner;
    this.success = success;
    this.holder = holder;
  }

  @Override
  public void run() {
    if (success) {
      holder.setStatus(MessageDeliveryStatus.STATUS_OK);
    } else {
      holder.setStatus(MessageDeliveryStatus.STATUS_FAILED);
    }
  }
}
