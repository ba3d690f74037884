/*
 * Handles the chat screen's call/invite button. It acts only when the activity reports SMS as
 * ready and the contact's phone number passes isValidPhoneNumber. It then picks a path from which
 * of the call button and the invite view is showing. With the call button visible and the invite
 * view gone, it dials the number through CommunicationLogPanel. In the reverse case, it builds an
 * invitation message and sends it to the phone number through the IM manager. Any other pair of
 * visibilities does nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * 好友邀请按钮监听器
 */
public class CallInviteClickListener implements View.OnClickListener {
    final ChatMessageActivity activity;

    public CallInviteClickListener(ChatMessageActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (ChatMessageActivity.checkSmsReady(activity)
                && ChatMessageActivity.isValidPhoneNumber(ChatMessageActivity.getPhoneNumber(activity))) {
            if (ChatMessageActivity.getCallButton(activity).getVisibility() == View.VISIBLE
                    && ChatMessageActivity.getInviteView(activity).getVisibility() == View.GONE) {
                Log.i(ChatMessageActivity.getLogTag(), "call friends phoneNumber = "
                        + ChatMessageActivity.getContactInfo(activity).getJid());
                CommunicationLogPanel.getInstance().dialNumber(ChatMessageActivity.getPhoneNumber(activity));
            } else if (ChatMessageActivity.getCallButton(activity).getVisibility() == View.GONE
                    && ChatMessageActivity.getInviteView(activity).getVisibility() == View.VISIBLE) {
                Log.i(ChatMessageActivity.getLogTag(), "invate friends = "
                        + ChatMessageActivity.getContactInfo(activity).getJid());
                // The invitation body is the share_message string resource, built as a "text"
                // message addressed to the current contact.
                ChatMessage message = ImMessageUtils.createSendMessage(activity, activity.getResources().getString(
                        R.string.share_message), ChatMessageActivity.getContactInfo(activity), "text");
                // 是否设置了个性签名
                ChatSettings chatSettings = ChatSettings.getInstance();
                // The signature is appended only when signatures are enabled and the stored one is
                // non-empty, so "Hello" with signature "sig" becomes "Hello [sig]".
                if (chatSettings.isUseSignature()) {
                    String sign = chatSettings.getMsgSignature();
                    if (!TextUtils.isEmpty(sign)) {
                        message.setMessage(message.getMessage() + " [" + sign + "]");
                    }
                }
                // The toast is shown before sendMessageTo runs, so it does not depend on the
                // send's result.
                Toast.makeText(activity, activity.getResources().getString(R.string.im_invite_friend_success),
                        Toast.LENGTH_LONG).show();
                ChatMessageActivity.getImManager(activity).sendMessageTo(message,
                        ChatMessageActivity.getPhoneNumber(activity));
            }
        }
    }
}
