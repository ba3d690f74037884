/*
 * Runs on the UI thread after a group attachment send finishes. It updates the attachment row's
 * status, and on success texts a note about the attachment to contacts of user type 4. The last
 * SMS message built is also sent as a normal chat message.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

import java.util.Iterator;

class SmsForwardTask implements Runnable {

    /**
     * This is the errMsg from the send callback; it is appended to the SMS text.
     */
    final String attachmentNote;
    final boolean success;
    final AttachmentCallback holder;
    final ChatMessageStatusListener owner;
  

    SmsForwardTask(ChatMessageStatusListener owner, boolean success, AttachmentCallback holder, String attachmentNote)
    {
        this.owner = owner;
        this.success = success;
        this.holder = holder;
        this.attachmentNote = attachmentNote;
       
    }

    @Override
    public void run()
    {
        // Holds the last message built in the loop; it stays null when no contact qualifies.
        ChatMessage smsMessage = null;
        if (success)
        {
            // the file's row, when it was on screen
            if (holder != null)
                holder.setStatus(MessageDeliveryStatus.STATUS_OK);
            String forwardText;


                // Contacts of user type 4 get the attachment note as an SMS
                for (Iterator iterator = GroupChatMessageActivity.getContactList(owner.activity).iterator(); iterator.hasNext();)
                {
                    ChatContactInfo info = (ChatContactInfo)iterator.next();
                    if (4 == info.getUserType())
                    {
                        String s = info.getCardNote();
                        // The card note is cleared as it is read, so it is used in only one
                        // forwarded SMS.
                        info.setCardNote(null);
                        if (s == null)
                        {
                            s = "";
                        } else
                        {
                            s += " ";
                        }
                        // Text is card note, a blank + attach prompt + attachmentNote. A null card
                        // note counts as empty.
                        forwardText = (new StringBuilder((new StringBuilder(String.valueOf(s))).append(owner.activity.getResources().getString(R.string.sms_send_attach_prompt)).toString())).append(attachmentNote).toString();
                        smsMessage = ImMessageUtils.createSendMessage(owner.activity,forwardText, info, "text");
                        String normalizedPhone = PhoneTextUtil.normalizePhone(info.getJid());
                        // An invalid number ends run at once: later contacts get nothing, and the
                        // closing sendMessage is skipped.
                        if (!GroupChatMessageActivity.isValidPhoneNumber(normalizedPhone))
                        {
                            return;
                        }
                        ChatSettings settings = ChatSettings.getInstance();
                        if (settings.isUseSignature())
                        {
                            String signature = settings.getMsgSignature();
                            if (!TextUtils.isEmpty(signature))
                            {
                                // For example, text "Hi" with signature "Bob" becomes "Hi [Bob]";
                                // the ad tag is added the same way after it.
                                smsMessage.setMessage((new StringBuilder(String.valueOf(smsMessage.getMessage()))).append(" [").append(signature).append("]").toString());
                            }
                        }
                        if (settings.isAddAd())
                        {
                            smsMessage.setMessage((new StringBuilder(String.valueOf(smsMessage.getMessage()))).append(" [").append(GroupChatMessageActivity.getStringResource(owner.activity, R.string.share_message)).append("]").toString());
                        }
                        smsMessage.setType("sms");
                        GroupChatMessageActivity.getMessageSender(owner.activity).sendSms(smsMessage, PhoneTextUtil.normalizePhone(info.getJid()));
                        
                    } 
                }
                
                
                
                // Only the last contact's SMS message goes out through sendMessage, and only if
                // the loop built one.
                if(smsMessage!=null)
                	GroupChatMessageActivity.getMessageSender(owner.activity).sendMessage(smsMessage);
            
        } else
        {

            // On failure, no SMS is sent and only the row, if it was on screen, shows the failed
            // status.
            if (holder != null)
                holder.setStatus(MessageDeliveryStatus.STATUS_FAILED);
            return;
        }
       
    }
}
