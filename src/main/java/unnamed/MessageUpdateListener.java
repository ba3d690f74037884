/*
 * Receives file transfer progress and completion for chat messages. It finds the row showing the
 * message by packet id among the list's current child views and posts a task to the activity's
 * handler to update that row. Messages with no row on screen get no update.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class MessageUpdateListener implements FileTransferCallback {
  final ChatMessageActivity activity;

  public MessageUpdateListener(ChatMessageActivity chatmessageactivity) {
    activity = chatmessageactivity;
  }

  private AttachmentCallback findAttachmentHolder(String pktID) {
    // Returns null at once when the list is missing or hidden, or when the packet id is null.
    if (ChatMessageActivity.getChatList(activity) == null || pktID == null
        || !(ChatMessageActivity.getChatList(activity).isShown())) {
      return null;
    }
    AttachmentCallback holder = null;
    for (int i = 0; i < ChatMessageActivity.getChatList(activity).getChildCount(); i++) {
      View atmLayout = ((View) ChatMessageActivity.getChatList(activity).getChildAt(i))
          .findViewById(R.id.im_attachment_layout);
      // Rows whose attachment layout carries no tag are skipped.
      holder = (AttachmentCallback) atmLayout.getTag();
      if (holder == null) {
        continue;
      }
      ChatMessage ms = holder.getMessage();
      if (pktID.equals(ms.getPacketId())) {
        return holder;
      }
      holder = null;
    }
    return holder;
  }

  @Override
  public void onTransferProgress(ChatMessage msg) {
    AttachmentCallback holder = findAttachmentHolder(msg.getPacketId());
    if (holder != null) {
      ChatMessageActivity.getHandler(activity).post(new TransferProgressTask(this, holder, msg));
    }
  }

  @Override
  public void onTransferFinish(ChatMessage msg, boolean stopFlag) {
    AttachmentCallback holder = findAttachmentHolder(msg.getPacketId());
    if (holder != null) {
      ChatMessage ms = holder.getMessage();
      // The status is copied into the row's own message before posting, so the row already holds
      // it when the task runs.
      ms.setStatus(msg.getStatus());
      // stopFlag becomes the task's success flag: true shows STATUS_OK and false shows
      // STATUS_FAILED.
      ChatMessageActivity.getHandler(activity).post(new SendStatusTask(this, stopFlag, holder));
    }
  }

}
