/*
 * Backs the chat list with an in-memory list of ChatMessage objects. Every row inflates one shared
 * layout that holds both a text part and an attachment part, and getView shows one of the two and
 * binds it. Text rows get emoji-rendered text, a date header, alignment, colours and padding that
 * depend on direction, and in group chats a sender avatar and a coloured name prefix. Attachment
 * rows get a holder from AttachmentFactory whose delivery status comes from the message's type and
 * status strings. The theme is loaded once in the constructor and read on every bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;
import com.huawei.dsm.messenger.ui.widget.MessageView;
import com.huawei.dsm.messenger.ui.widget.MessageViewBackground;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setMessages. getMessages hands out this same list, so callers that
     * change it must call notifyDataSetChanged themselves.
     */
    private ArrayList messages = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Loaded once in the constructor and used for fonts and colours on every bind.
     */
    private ChatStyle theme;

    public ChatMessageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.theme = new ChatStyle();
        this.theme.load();
    }

    /**
     * Binds an attachment row in these steps: it picks left or right from the message type, gets a
     * holder for the file type, shows the date header, styles the name and button text, sets the
     * holder's status and stores the holder as the view's tag. GroupMessageStatusListener finds
     * rows through that tag, so the setTag step must stay.
     */
    private View bindAttachmentView(ChatMessage chatMessage, View view, int position, ViewGroup viewGroup) {
        MsgDirection msgDirection;
        Log.d("ChatMessageAdapter", new StringBuilder().append("msg:").append(chatMessage).toString());
        if ("send".equals(chatMessage.getMessageType())) {
            msgDirection = MsgDirection.RIGHT;
        } else {
            msgDirection = MsgDirection.LEFT;
        }
        // The factory chooses the holder from the file type and direction, and it is given the
        // recycled attachment view.
        AttachmentCallback createAttachmentHolder = AttachmentFactory.create(chatMessage.getFileType(), msgDirection, this.context, chatMessage, view);
        // The cast requires the row's parent to be a ListView.
        createAttachmentHolder.setListView((ListView) viewGroup);
        // dayString marks whether the cached date and time strings were built, so they are
        // computed once per message and then reused.
        if (chatMessage.dayString == null) {
            chatMessage.initMessageTimeAndData(this.context);
        }
        String time = chatMessage.time;
        if (time != null) {
            // Spaces are stripped from the cached time in place, so later binds see the value
            // already stripped.
            chatMessage.time = time.replace(" ", "");
        }
        // Show the date header for the first item or after a gap of more than five minutes
        if (position == 0) {
            view.findViewById(R.id.msg_date).setVisibility(View.VISIBLE);
        } else {
            // Message times are parsed as long values, and a non-numeric time throws
            // NumberFormatException. Example: 1,400,000 minus 1,000,000 is 400,000, which is over
            // 300,000, so the header shows.
            if (Long.parseLong(chatMessage.getMessageTime()) - Long.parseLong(((ChatMessage) this.messages.get(position - 1)).getMessageTime()) > 300000) {
                view.findViewById(R.id.msg_date).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.msg_date).setVisibility(View.GONE);
            }
        }
        ((TextView) view.findViewById(R.id.msg_date)).setText(new StringBuilder().append(chatMessage.dayString).append(" ").append(chatMessage.time).toString());
        String messageStatus = chatMessage.getStatus();
        int textSize;
        if (msgDirection == MsgDirection.RIGHT) {
            // Outgoing attachment: the right-hand bubble, with the outgoing colours and font size
            // applied to the name and button labels.
            textSize = this.theme.getFontSizeOutgoing().getSize();
            MessageViewBackground messageViewBackground = (MessageViewBackground) view.findViewById(R.id.msg_content_bg_right);
            messageViewBackground.setMessageDirection(MsgDirection.RIGHT);
            messageViewBackground.setFilterColor(this.theme.getColorOutgoing());
            ((TextView) view.findViewById(R.id.msg_date)).setTextColor(this.theme.getOutgoingTimeColor());
            TextView nameView = (TextView) view.findViewById(R.id.attach_localname);
            nameView.setTextSize(textSize);
            nameView.setTextColor(this.theme.getOutgoingTextColor());
            TextView buttonView = (TextView) view.findViewById(R.id.attach_btn);
            buttonView.setTextSize(textSize);
            buttonView.setTextColor(this.theme.getOutgoingTextColor());
            // The status string selects sending, sendfail, or anything else treated as OK. For sms
            // messages the path text is replaced by a sent or failed label.
            if ("sending".equals(messageStatus)) {
                createAttachmentHolder.setStatus(MessageDeliveryStatus.STATUS_SENDING);
            } else if ("sendfail".equals(messageStatus)) {
                createAttachmentHolder.setStatus(MessageDeliveryStatus.STATUS_FAILED);
                if ("sms".equals(chatMessage.getType())) {
                    createAttachmentHolder.setPath(DsmApp.getResourceContext().getString(R.string.im_send_failed));
                }
            } else {
                createAttachmentHolder.setStatus(MessageDeliveryStatus.STATUS_OK);
                if ("sms".equals(chatMessage.getType())) {
                    createAttachmentHolder.setPath(DsmApp.getResourceContext().getString(R.string.im_sended));
                }
            }
            String type = chatMessage.getType();
            // The net effect is that only messages of type im get the detailed status text from
            // getStatusText as their path.
            if (!"groupchat".equals(type) && "im".equals(type) && !"sms".equals(type)) {
                createAttachmentHolder.setPath(getStatusText(chatMessage));
            }
        } else {
            // Incoming attachment: the left-hand bubble, with the incoming colours and font size.
            textSize = this.theme.getFontSizeIncoming().getSize();
            MessageViewBackground messageViewBackground = (MessageViewBackground) view.findViewById(R.id.msg_content_bg_left);
            messageViewBackground.setMessageDirection(MsgDirection.LEFT);
            messageViewBackground.setFilterColor(this.theme.getColorIncome());
            ((TextView) view.findViewById(R.id.msg_date)).setTextColor(this.theme.getIncomingTimeColor());
            TextView nameView = (TextView) view.findViewById(R.id.attach_localname);
            nameView.setTextSize(textSize);
            nameView.setTextColor(this.theme.getIncomingTextColor());
            TextView buttonView = (TextView) view.findViewById(R.id.attach_btn);
            buttonView.setTextSize(textSize);
            buttonView.setTextColor(this.theme.getIncomingTextColor());
            // The download state is checked before the delivery status, so a downloading message
            // shows as downloading even if its status is sendfail. When no branch matches,
            // including a null or needdownload state, no status is set here.
            if ("downloading".equals(chatMessage.getAttachmentDownload())) {
                createAttachmentHolder.setStatus(MessageDeliveryStatus.STATUS_DOWNLOADING);
            } else if ("sendfail".equals(messageStatus)) {
                createAttachmentHolder.setStatus(MessageDeliveryStatus.STATUS_FAILED);
            } else if ("displayed".equals(messageStatus) && "downloadfailed".equals(chatMessage.getAttachmentDownload())) {
                createAttachmentHolder.setStatus(MessageDeliveryStatus.STATUS_FAILED);
            } else if (chatMessage.getAttachmentDownload() != null && !chatMessage.getAttachmentDownload().equals("needdownload")) {
                createAttachmentHolder.setStatus(MessageDeliveryStatus.STATUS_OK);
            }
        }
        view.setTag(createAttachmentHolder);
        return view;
    }

    /**
     * Maps an outgoing message's status string to a localized label for sending, sended,
     * delivered, displayed or sendfail. Incoming messages and any other status give null.
     */
    private String getStatusText(ChatMessage chatMessage) {
        String statusText;
        statusText = null;
        if ("send".equals(chatMessage.getMessageType())) {
            if ("sending".equals(chatMessage.getStatus())) {
                statusText = this.context.getResources().getString(R.string.im_sending);
            }
            if ("sended".equals(chatMessage.getStatus())) {
                statusText = this.context.getResources().getString(R.string.im_sended);
            } else if ("delivered".equals(chatMessage.getStatus())) {
                statusText = this.context.getResources().getString(R.string.im_received);
            } else if ("displayed".equals(chatMessage.getStatus())) {
                statusText = this.context.getResources().getString(R.string.im_readed);
            } else if ("sendfail".equals(chatMessage.getStatus())) {
                statusText = this.context.getResources().getString(R.string.im_send_failed);
            }
        }
        return statusText;
    }

    /**
     * A new listener is attached on each bind and replaces the one left from the row's previous
     * message.
     */
    private void setNameClickListener(RoundRectImageView roundRectImageView, String name, String phone) {
        roundRectImageView.setOnClickListener(new NameClickListener(this, name, phone));
    }

    /**
     * Binds a text row. It sets the date header's visibility, builds and caches the emoji span and
     * sets the date line. It then lays the bubble out to the right for sent messages or to the
     * left for received ones, with matching colours, font size and padding. For incoming group
     * messages it also shows the sender's avatar and prefixes the text with a coloured sender
     * name.
     */
    private void bindTextView(ChatMessage chatMessage, View view, int position, ViewGroup viewGroup) {
        String time;
        // Same date-header rule as for attachment rows: shown for the first row, or when the
        // message is more than 300,000 after the previous one in the list.
        if (position == 0) {
            view.findViewById(R.id.msg_date).setVisibility(View.VISIBLE);
        } else if (Long.parseLong(chatMessage.getMessageTime()) - Long.parseLong(((ChatMessage) this.messages.get(position - 1)).getMessageTime()) > 300000) {
            view.findViewById(R.id.msg_date).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.msg_date).setVisibility(View.GONE);
        }
        if (chatMessage.dayString == null) {
            chatMessage.initMessageTimeAndData(this.context);
        }
        TextView textView = (TextView) view.findViewById(R.id.chat_msg);
        // The span is cached on the message. For incoming group messages the span is rebuilt below
        // with the name prefix and cached again.
        if (chatMessage.span == null) {
            chatMessage.span = EmojiSpanUtil.buildSpannable(chatMessage.getMessage());
        }
        textView.setText(chatMessage.span);
        MessageView messageView = (MessageView) view.findViewById(R.id.msg_content);
        MessageViewBackground messageViewBackground = (MessageViewBackground) view.findViewById(R.id.msg_content_bg);
        // A null time becomes empty, so the date line then ends with the separating space.
        if (chatMessage.time != null) {
            time = chatMessage.time;
        } else {
            time = "";
        }
        ((TextView) view.findViewById(R.id.msg_date)).setText(new StringBuilder().append(chatMessage.dayString).append(" ").append(time.replace(" ", "")).toString());
        TextView statusView = (TextView) view.findViewById(R.id.msg_send_status);
        RoundRectImageView roundRectImageView = (RoundRectImageView) view.findViewById(R.id.msg_name);
        RelativeLayout.LayoutParams layoutParams;
        if ("send".equals(chatMessage.getMessageType())) {
            // Only im messages get the detailed status. Other types show a failure label or
            // nothing.
            if ("im".equals(chatMessage.getType())) {
                statusView.setText(getStatusText(chatMessage));
            } else if ("sendfail".equals(chatMessage.getStatus())) {
                statusView.setText(R.string.im_send_failed);
            } else {
                statusView.setText("");
            }
            layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            messageView.setMessageDirection(MsgDirection.RIGHT);
            // The opposite rule is cleared with 0 because a recycled row may still carry it.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            messageView.setFilterColor(this.theme.getColorOutgoing());
            textView.setTextSize(this.theme.getFontSizeOutgoing().getSize());
            textView.setTextColor(this.theme.getOutgoingTextColor());
            ((TextView) view.findViewById(R.id.msg_date)).setTextColor(this.theme.getOutgoingTimeColor());
            messageViewBackground.setMessageDirection(MsgDirection.RIGHT);
            messageViewBackground.setFilterColor(this.theme.getColorOutgoing());
            // Padding is in raw pixels and mirrored between directions: sent rows get 18 on the
            // left and 22 on the right, received rows 22 and 18.
            textView.setPadding(18, 14, 22, 16);
            // Outgoing group messages hide the avatar. An incoming group message bound to a
            // recycled row sets it visible again.
            if ("groupchat".equals(chatMessage.getType())) {
                roundRectImageView.setVisibility(View.GONE);
            }
        } else {
            statusView.setText("");
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            messageView.setMessageDirection(MsgDirection.LEFT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            messageView.setFilterColor(this.theme.getColorIncome());
            textView.setTextSize(this.theme.getFontSizeIncoming().getSize());
            textView.setTextColor(this.theme.getIncomingTextColor());
            ((TextView) view.findViewById(R.id.msg_date)).setTextColor(this.theme.getIncomingTimeColor());
            messageViewBackground.setMessageDirection(MsgDirection.LEFT);
            messageViewBackground.setFilterColor(this.theme.getColorIncome());
            textView.setPadding(22, 14, 18, 16);
            if ("groupchat".equals(chatMessage.getType())) {
                // Friend name is "sender:id"; the part before the colon is shown, the part after identifies the contact
                String friendName;
                String contactId = "";
                // Example: "sender:42" gives friendName "sender:" and contactId "42", and a name
                // with no colon gives "sender:" and an empty id. Only the first colon splits, so
                // "a:b:c" gives the id "b:c".
                if (!chatMessage.getFriendName().contains(":")) {
                    friendName = new StringBuilder().append(chatMessage.getFriendName()).append(":").toString();
                } else {
                    friendName = chatMessage.getFriendName().substring(0, chatMessage.getFriendName().indexOf(":") + 1);
                    contactId = chatMessage.getFriendName().substring(chatMessage.getFriendName().indexOf(":") + 1);
                }
                roundRectImageView.setVisibility(View.VISIBLE);
                Drawable photo = AppHelper.getContactStore().getContactPhotoFor(contactId, contactId, 1);
                roundRectImageView.setImageDrawable(photo);
                // Drops the colon kept or added above, so namePart is the bare sender part.
                String namePart = friendName.substring(0, friendName.length() - 1);
                // A sender part that is a phone number is replaced by the current user's display
                // name for it. An empty display name leaves friendName empty, which the next test
                // catches.
                if (PhoneNumberUtils.isGlobalPhoneNumber(namePart)) {
                    String displayName = AppHelper.getCurrentUser().getDisplayName(namePart, false);
                    friendName = TextUtils.isEmpty(displayName) ? displayName : displayName + ":";
                }
                if (TextUtils.isEmpty(friendName)) {
                    textView.setText(chatMessage.span);
                    Log.e("ChatMessageAdapter", "[getTextContent]error:name is null");
                } else {
                    // The trailing space separates the name from the message. The coloured span
                    // covers the name and the space.
                    friendName = new StringBuilder().append(friendName).append(" ").toString();
                    SpannableString spannable = EmojiSpanUtil.buildSpannable(new StringBuilder().append(friendName).append(chatMessage.getMessage()).toString());
                    // The colour span runs from 0 to the length of the name plus its space, so the
                    // message text after it keeps the default colour.
                    spannable.setSpan(new ForegroundColorSpan(-13395712), 0, friendName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatMessage.span = spannable;
                    textView.setText(chatMessage.span);
                }
                // The id goes in as the listener's name and the sender part before the colon as its
                // phone, so a click prefers the id.
                setNameClickListener(roundRectImageView, contactId, namePart);
            }
        }
        // Makes the row background transparent so that no earlier background shows.
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Does not notify the list view; the caller must call notifyDataSetChanged.
     */
    public synchronized void clear() {
        this.messages.clear();
    }

    /**
     * Clears this adapter's own list, then copies the given items into it. A null or empty list
     * leaves the adapter empty. Each element must be a ChatMessage or the cast throws
     * ClassCastException. No change notification is sent.
     */
    public synchronized void setMessages(List list) {
        clear();
        if (list != null) {
            if (!list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    this.messages.add((ChatMessage) it.next());
                }
            }
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList getMessages() {
        return this.messages;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int i) {
        return this.messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every row inflates the same layout holding both parts, so any recycled view fits. A null or
     * "text" file type picks the text part and hides the attachment part.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChatMessage chatMessage = (ChatMessage) this.messages.get(i);
        View row = view == null ? this.inflater.inflate(R.layout.im_main_item, viewGroup, false) : view;
        View attachmentPart = row.findViewById(R.id.im_attachment_layout);
        View textPart = row.findViewById(R.id.im_chat_item_root);
        if (chatMessage.getFileType() == null || "text".equals(chatMessage.getFileType())) {
            textPart.setVisibility(View.VISIBLE);
            attachmentPart.setVisibility(View.GONE);
            bindTextView(chatMessage, textPart, i, viewGroup);
        } else {
            textPart.setVisibility(View.GONE);
            attachmentPart.setVisibility(View.VISIBLE);
            bindAttachmentView(chatMessage, attachmentPart, i, viewGroup);
        }
        return row;
    }
}
