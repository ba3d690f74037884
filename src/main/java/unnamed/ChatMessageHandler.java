/*
 * Turns message codes into chat screen updates: list refresh (0 and 12), contact presence (11),
 * typing indicator (13), signature (14), toasts (102 and SHOW_TOAST), draft restore (15) and input
 * clearing (100). Both refresh codes copy the chat listener's messages into the one synchronized
 * list this handler owns and hand that list to the adapter, so the adapter works on the same
 * instance. Only code 0 also marks the messages as displayed and calls notifyIm. Codes 11, 13 and
 * 14 each check the current contact's JID before touching the views.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

/**
 * 会话界面句柄
 */
public class ChatMessageHandler extends Handler {

    /**
     * 普通显示提示信息
     */
    private static final int SHOW_TOAST = 101;
    /**
     * Reused across refreshes: cleared and refilled each time rather than replaced, so the
     * adapter's reference stays valid.
     */
    private List messages;
    private final ChatMessageActivity activity;

    public ChatMessageHandler(ChatMessageActivity act) {
        super();
        activity = act;
        messages = Collections.synchronizedList(new ArrayList());
    }

    /**
     * 设置好友的状态
     */
    private void setUserStatus(String status) {
        Log.i(ChatMessageActivity.getLogTag(), "user status = " + status);
        // A status string matching none of these leaves the icon as it was.
        if ("available".equals(status)) {
            ChatMessageActivity.getStatusIconView(activity).setImageResource(R.drawable.state_available);
        } else if ("unavailable".equals(status)) {
            ChatMessageActivity.getStatusIconView(activity).setImageResource(R.drawable.state_unavailable);
        } else if ("away".equals(status)) {
            ChatMessageActivity.getStatusIconView(activity).setImageResource(R.drawable.state_away);
        } else if ("chat".equals(status)) {
            ChatMessageActivity.getStatusIconView(activity).setImageResource(R.drawable.state_chat);
        } else if ("dnd".equals(status)) {
            ChatMessageActivity.getStatusIconView(activity).setImageResource(R.drawable.state_dnd);
        } else if ("xa".equals(status)) {
            ChatMessageActivity.getStatusIconView(activity).setImageResource(R.drawable.state_xa);
        }
    }

    private void setStatusText(String statusText) {
        // A null or blank status keeps the previous signature text instead of blanking it.
        if (null == statusText || "".equals(statusText.trim())) {
            return;
        }
        ChatMessageActivity.getSignView(activity).setText(statusText);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            Log.d("ChatMessageActivity", "message refresh ui notify");
            if (ChatMessageActivity.getChatAdapter(activity) != null) {
                messages.clear();
                messages.addAll(ChatMessageActivity.getChatListener(activity).getMessages());
                ChatMessageActivity.getChatAdapter(activity).setMessages(messages);
                // Scrolls to the last row only when there are rows, e.g. count 5 selects position
                // 4; in this branch the adapter is notified only if the list view exists.
                if (ChatMessageActivity.getChatAdapter(activity).getCount() > 0) {
                    if (ChatMessageActivity.getChatList(activity) != null) {
                        ChatMessageActivity.getChatList(activity).setSelection(
                                ChatMessageActivity.getChatAdapter(activity).getCount() - 1);
                        ChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
                    }
                } else {
                    ChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
                }
                // Marking runs after the adapter has the new list, over the same messages it
                // shows.
                ChatMessageActivity.markAsDisplayed(activity, messages);
                ChatMessageActivity.notifyIm(activity);
            }
            break;

        // Presence is ignored when null, when the sender does not match this contact's JID, or
        // for an SMS JID.
        case 11:
            Presence presence = (Presence) msg.obj;
            if (presence == null) {
                break;
            }
            // Bare JID or id match: a sender "a@b/phone" matches the JID "a@b" and the id "a".
            if (!ImMessageUtils.extendsJid(presence.getFrom(), ChatMessageActivity.getContactInfo(activity).getJid())) {
                break;
            } else if (ImMessageUtils.isSmsJid(ChatMessageActivity.getContactInfo(activity).getJid())) {
                break;
            }
            // The mode, when present, takes priority; otherwise the presence type supplies the
            // string, and setUserStatus matches both against the same set of names.
            if (presence.getMode() != null) {
                setUserStatus(presence.getMode().toString());
            } else {
                setUserStatus(presence.getType().toString());
            }
            setStatusText(presence.getStatus());
            break;

        case 13:
            String jid = (String) msg.obj;
            // Unlike case 11, this needs an exact JID match, so a sender with a resource suffix is
            // ignored.
            if (ChatMessageActivity.getContactInfo(activity).getJid().equals(jid)) {
                if (!ImMessageUtils.isSmsJid(ChatMessageActivity.getContactInfo(activity).getJid())) {
                    ChatMessageActivity.getSignView(activity).setText(
                            ChatMessageActivity.loadResourceString(activity, R.string.im_composing_istyping));
                }
            }
            break;

        case 12:
            // Same refresh as code 0 but without marking messages displayed or calling notifyIm.
            if (ChatMessageActivity.getChatAdapter(activity) != null) {
                messages.clear();
                messages.addAll(ChatMessageActivity.getChatListener(activity).getMessages());
                ChatMessageActivity.getChatAdapter(activity).setMessages(messages);
                if (ChatMessageActivity.getChatAdapter(activity).getCount() > 0) {
                    if (ChatMessageActivity.getChatList(activity) != null) {
                        ChatMessageActivity.getChatList(activity).setSelection(
                                ChatMessageActivity.getChatAdapter(activity).getCount() - 1);
                        ChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
                    }
                } else {
                    ChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
                }
            }
            break;

        case 14:
            String contactID = (String) msg.obj;
            // Restores the contact's signature from the current user's stored signatures; SMS
            // contacts are skipped.
            if (ChatMessageActivity.getContactInfo(activity).getJid().equals(contactID)
                    && !(ImMessageUtils.isSmsJid(ChatMessageActivity.getContactInfo(activity).getJid()))) {
                ChatMessageActivity.getSignView(activity).setText(
                        AppHelper.getCurrentUser().getSignature(ChatMessageActivity.getContactInfo(activity).getJid()));
            }
            break;
        case 102:
            // Uses the activity as context, while SHOW_TOAST uses the application context.
            Toast.makeText(activity, R.string.gps_unavilable, Toast.LENGTH_SHORT).show();
            break;
        case SHOW_TOAST:
            Toast.makeText(DsmApp.getContext(), R.string.im_ThirdParty_send_error, Toast.LENGTH_SHORT).show();
            break;

        case 15:
            Bundle data = msg.getData();
            // A bundle without these keys sets the draft to null and the id to 0, since getString
            // and getLong return those defaults.
            if (data != null) {
                ChatMessageActivity.setDraftMessage(activity, data.getString("draft"));
                ChatMessageActivity.setSmsDraftId(activity, data.getLong("draft_id"));
            }
            // The input field is filled only for a non-empty draft; EmojiSpanUtil converts the
            // text so emoji show as spans.
            if (!TextUtils.isEmpty(ChatMessageActivity.getDraftMessage(activity))) {
                ChatMessageActivity.getInputField(activity).setText(
                        EmojiSpanUtil.buildSpannable(ChatMessageActivity.getDraftMessage(activity)));
            }
            break;

        case 100:
            ChatMessageActivity.getInputField(activity).setText("");
            break;
        default:
            break;
        }
    }
}
