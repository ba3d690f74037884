/*
 * Routes file transfer callbacks to the attachment view of the matching message in a ListView.
 * Each callback looks for the visible row whose attachment tag holds a message with the same
 * packet id. It then posts a runnable to uiHandler, so the view update runs on that handler's
 * thread. A row that is not on screen gets no update.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

public class FileTransferCallbackImpl
  implements FileTransferCallback
{
  private Handler uiHandler;
  private ListView listView;

  public FileTransferCallbackImpl(Handler uiHandler, ListView listView)
  {
    this.uiHandler = uiHandler;
    this.listView = listView;
  }

  /**
   * Only the ListView's current children are scanned. A message scrolled out of view, a hidden
   * list or a null id gives null.
   */
  private AttachmentCallback findAttachmentHolder(String id) {
    AttachmentCallback attachmentHolder = null;
    if ((listView == null) || (id == null) || (!listView.isShown())) {
      return attachmentHolder;
    }
    for (int i = 0; i < listView.getChildCount(); i++) {
      View child = listView.getChildAt(i);
      View layout = child.findViewById(R.id.im_attachment_layout);
      attachmentHolder = (AttachmentCallback)layout.getTag();
      if ((attachmentHolder != null) && (id.equals(attachmentHolder.getMessage().getPacketId()))) {
        return attachmentHolder;
      }
    }
    return null;
  }

  @Override
  public void onTransferProgress(ChatMessage chatMessage)
  {
    AttachmentCallback attachmentHolder = findAttachmentHolder(chatMessage.getPacketId());
    if ((attachmentHolder == null) || (this.uiHandler == null)) {
      Log.e("FileTransferCallbackImpl", "[onTransfer]:error handler or attach is null");
      return;
    }
    this.uiHandler.post(new TransferProgressRunnable(this, attachmentHolder, chatMessage));
  }

  @Override
  public void onTransferFinish(ChatMessage chatMessage, boolean isOk)
  {
    AttachmentCallback attachmentHolder = findAttachmentHolder(chatMessage.getPacketId());
    if ((attachmentHolder == null) || (this.uiHandler == null)) {
      Log.e("FileTransferCallbackImpl", "[onFinish]:error handler or attach is null");
      return;
    }
    // The status is copied into the row's message at once on the calling thread, and the view
    // change follows later on the handler.
    attachmentHolder.getMessage().setStatus(chatMessage.getStatus());
    this.uiHandler.post(new TransferFinishRunnable(this, isOk, attachmentHolder));
  }
}
