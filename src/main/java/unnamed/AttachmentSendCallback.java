/*
 * Receives send events for attachment messages. It finds the on-screen row with the same packet
 * id, copies the new status into that row's message and posts an SmsStatusTask to the activity's
 * handler to redraw it. When the event's stop flag is set, it also builds a text from the
 * contact's card note, a localized prompt and the given content, and sends that text as SMS to the
 * contact's phone number.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * Updates the attachment status after sending and, when requested, sends the
 * attachment prompt as a text message.
 */
public class AttachmentSendCallback implements ChatMessageListener {
  final ChatMessageActivity activity;

  public AttachmentSendCallback(ChatMessageActivity activity) {
    this.activity = activity;
  }

  private void sendAttachmentPrompt(String content) {
    // The card note is read and then cleared, so it prefixes at most one prompt.
    String prefix = ChatMessageActivity.getContactInfo(activity).getCardNote();
    ChatMessageActivity.getContactInfo(activity).setCardNote(null);
    // A note "Hi" gives the prefix "Hi " before the prompt text, and no note gives the prompt
    // alone.
    if (prefix == null) {
      prefix = "";
    } else {
      prefix += " ";
    }
    prefix += activity.getResources().getString(R.string.sms_send_attach_prompt);
    content = prefix + content;
    ChatMessage message = ImMessageUtils.createSendMessage(activity, content,
        ChatMessageActivity.getContactInfo(activity), "text");
    // Nothing is sent when the phone number fails validation, but the card note has already been
    // cleared by then.
    if (ChatMessageActivity.isValidPhoneNumber(ChatMessageActivity
        .getPhoneNumber(activity))) {
      ChatSettings chatsettings = ChatSettings.getInstance();
      String signature = "";
      if (chatsettings.isUseSignature()) {
        signature = chatsettings.getMsgSignature();
        if (!TextUtils.isEmpty(signature)) {
          // With signature S the text becomes the text followed by " [S]", and the ad suffix below
          // is appended the same way.
          message.setMessage((new StringBuilder())
              .append(message.getMessage()).append(" [").append(signature)
              .append("]").toString());
        }
      }
      if (chatsettings.isAddAd()) {
        message.setMessage((new StringBuilder())
            .append(message.getMessage())
            .append(" [")
            .append(ChatMessageActivity.loadResourceString(activity, R.string.share_message))
            .append("]").toString());
      }
      // The message is created with type "text" and switched to "sms" just before sending.
      message.setType("sms");
      ChatMessageActivity.getImManager(activity).sendMessageTo(message, ChatMessageActivity
          .getPhoneNumber(activity));
    }
  }

  private AttachmentCallback findAttachmentHolder(String pktID) {
    // Returns null without scanning when the list is absent or not shown, or when the packet id is
    // null.
    if ((ChatMessageActivity.getChatList(activity)) == null || pktID == null
        || !(ChatMessageActivity.getChatList(activity).isShown())) {
      return null;
    }
    Log.i("chatMessageActivity", "mList.count=" + ChatMessageActivity.getChatList(activity).getChildCount());
    AttachmentCallback holder = null;
    // Only rows that are current children of the list are checked, so a message scrolled out of
    // view is not found and its row gets no update.
    for (int i = 0; i < ChatMessageActivity.getChatList(activity).getChildCount(); i++) {
      View atmLayout = ((View) ChatMessageActivity.getChatList(activity).getChildAt(i))
          .findViewById(R.id.im_attachment_layout);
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
  public void onMessageEvent(ChatMessage message, boolean stopFlag, String content) {
    AttachmentCallback holder = findAttachmentHolder(message.getPacketId());
    if (holder != null) {
      holder.getMessage().setStatus(message.getStatus());
      // The redraw is posted rather than done here, so it runs on the handler's thread.
      ChatMessageActivity.getHandler(activity).post(new SmsStatusTask(this, stopFlag, holder));
    }
    if (stopFlag == true) {
      sendAttachmentPrompt(content);
    }
  }

}
