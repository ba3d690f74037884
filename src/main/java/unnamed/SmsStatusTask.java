/*
 * Runnable posted by AttachmentSendCallback that sets an attachment row's status to STATUS_OK when
 * the send succeeded and STATUS_FAILED otherwise, running on the thread of the handler it was
 * posted to.
 */
package unnamed;

class SmsStatusTask implements Runnable {

  final AttachmentSendCallback owner;
  final boolean success;
  final AttachmentCallback holder;

  SmsStatusTask(AttachmentSendCallback owner, boolean success, AttachmentCallback holder) {
    this.owner = owner;
    this.success = success;
    this.holder = holder;
  }

  @Override
  public void run() {
    if (success) {
      holder
          .setStatus(MessageDeliveryStatus.STATUS_OK);
    } else {
      holder
          .setStatus(MessageDeliveryStatus.STATUS_FAILED);
    }
  }
}
