/*
 * Posted to the handler by FileTransferCallbackImpl; sets the attachment view to STATUS_OK on
 * success and STATUS_FAILED otherwise.
 */
package unnamed;

class TransferFinishRunnable implements Runnable {
    TransferFinishRunnable(FileTransferCallbackImpl outer, boolean _isOk, AttachmentCallback _attached) {
      owner = outer;
      isOk = _isOk;
      attached = _attached;
    }

    @Override
    public void run() {
      if (isOk)
        attached.setStatus(MessageDeliveryStatus.STATUS_OK);
      else
        attached.setStatus(MessageDeliveryStatus.STATUS_FAILED);
    }

    final FileTransferCallbackImpl owner;
    final boolean isOk;
    final AttachmentCallback attached;
  }
