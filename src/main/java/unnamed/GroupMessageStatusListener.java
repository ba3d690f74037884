/*
 * Receives file-transfer progress and completion callbacks for group chat messages and finds the
 * on-screen attachment row for each message by its packet id. It posts the view update to the
 * activity's handler, so the row views are changed only on that handler's thread. Messages whose
 * row is not currently laid out are skipped.
 */
package unnamed;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class GroupMessageStatusListener implements FileTransferCallback {
    final GroupChatMessageActivity activity;

    // Finds the visible attachment item showing the message with the given packet id
    private AttachmentCallback findAttachmentHolder(String packetId) {
        // Returns null when the list is missing or not shown, or when the id is null. Only child
        // views that are currently laid out are scanned, so an off-screen message is not found.
        if (GroupChatMessageActivity.getChatList(this.activity) == null || packetId == null || !GroupChatMessageActivity.getChatList(this.activity).isShown()) {
            return null;
        }
        int i = 0;
        AttachmentCallback attachmentCallback = null;
        while (i < GroupChatMessageActivity.getChatList(this.activity).getChildCount()) {
            // Reads the holder that ChatMessageAdapter stored as the tag of the attachment part.
            attachmentCallback = (AttachmentCallback) GroupChatMessageActivity.getChatList(this.activity).getChildAt(i).findViewById(R.id.im_attachment_layout).getTag();
            if (attachmentCallback != null && packetId.equals(attachmentCallback.getMessage().getPacketId())) {
                return attachmentCallback;
            }
            i++;
            attachmentCallback = null;
        }
        return attachmentCallback;
    }

    @Override
    public void onTransferProgress(ChatMessage chatMessage) {
        AttachmentCallback findAttachmentHolder = findAttachmentHolder(chatMessage.getPacketId());
        if (findAttachmentHolder != null) {
            GroupChatMessageActivity.getUiHandler(this.activity).post(new ProgressUpdateRunnable(this, findAttachmentHolder, chatMessage));
        }
    }

    @Override
    public void onTransferFinish(ChatMessage chatMessage, boolean z) {
        AttachmentCallback findAttachmentHolder = findAttachmentHolder(chatMessage.getPacketId());
        if (findAttachmentHolder != null) {
            // The status is copied onto the holder's message before the post, so it is already set
            // when the runnable runs.
            findAttachmentHolder.getMessage().setStatus(chatMessage.getStatus());
            GroupChatMessageActivity.getUiHandler(this.activity).post(new AttachmentStatusRunnable(this, z, findAttachmentHolder));
        }
    }

    public GroupMessageStatusListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }
}
