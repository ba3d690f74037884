/*
 * Binds one attachment ChatMessage to its chat item view and keeps that view in step with the
 * message's delivery state. The constructor picks the right or left set of sub-views by
 * MsgDirection and hides the other set. It then calls resetViews to clear every optional sub-view,
 * and fills the name label and the group sender badge. After that, setStatus, setProgress,
 * setMaxProgress and setPath update the row, and setStatus also passes the new status to the
 * subclass through updateStatus. Clicks on attachButton, and on the icon once showRetry has run,
 * reach the subclass's onAttachmentClick through onClick.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;
import com.huawei.dsm.messenger.ui.im.RotateImageView;
import com.huawei.dsm.messenger.ui.widget.MessageView;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

/**
 * Base controller used to bind an attachment ChatMessage to its item view.
 */
abstract class AbsAttachment implements View.OnClickListener, AttachmentCallback
{
    /**
     * Variable of message.
     */
    protected final ChatMessage message;

    /**
     * Variable of itemView.
     */
    protected final View itemView;

    /**
     * Variable of direction.
     */
    protected final MsgDirection direction;

    /**
     * Variable of iconLayout.
     */
    protected RelativeLayout iconLayout;

    /**
     * Variable of icon.
     */
    protected final ImageView icon;

    /**
     * Variable of attachButton.
     */
    protected final TextView attachButton;

    /**
     * Variable of status.
     */
    protected MessageDeliveryStatus status;

    /**
     * Variable of listView.
     */
    protected ListView listView;

    /**
     * Variable of downloadImage.
     */
    protected RotateImageView downloadImage;

    /**
     * Variable of waitingLayout.
     */
    protected FrameLayout waitingLayout;

    /**
     * Variable of context.
     */
    protected Context context;

    /**
     * Variable of locationName.
     */
    protected TextView locationName;

    /**
     * Variable of timeView.
     */
    protected TextView timeView;

    /**
     * Variable of sizeView.
     */
    protected TextView sizeView;

    protected String text;

    /**
     * Constructor.
     */
    protected AbsAttachment(MsgDirection direction, Context context,
            ChatMessage message, View itemView)
    {
        super();
        this.message = message;
        // Each binding starts with STATUS_NULL. setStatus later replaces it and hands the same
        // value to updateStatus.
        this.status = MessageDeliveryStatus.STATUS_NULL;
        this.direction = direction;
        this.context = context;
        this.itemView = itemView;
        // The MessageView is told the direction first. The branch below takes the right or left
        // icon, waiting and time views and hides the opposite ones. Right padding is 22,18,25,22
        // and left padding is 25,18,20,22 (left, top, right, bottom).
        MessageView msgView = (MessageView) this.itemView
                .findViewById(R.id.msg_content);
        msgView.setMessageDirection(this.direction);
        if (MsgDirection.RIGHT == direction)
        {
            this.iconLayout = (RelativeLayout) itemView
                    .findViewById(R.id.attach_iconright_layout);
            this.iconLayout.setPadding(22, 18, 25, 22);
            this.icon = (ImageView) this.itemView
                    .findViewById(R.id.attach_iconright);
            this.icon.setVisibility(View.VISIBLE);
            this.locationName = (TextView) this.itemView
                    .findViewById(R.id.location_name);
            itemView.findViewById(R.id.attach_iconleft_layout).setVisibility(
                    View.GONE);
            this.itemView.findViewById(R.id.attach_iconleft).setVisibility(
                    View.GONE);
            this.waitingLayout = (FrameLayout) this.itemView
                    .findViewById(R.id.location_waitingright);
            this.waitingLayout.setPadding(22, 18, 25, 22);
            this.itemView.findViewById(R.id.location_waitingleft)
                    .setVisibility(View.GONE);
            this.timeView = (TextView) this.itemView
                    .findViewById(R.id.attach_time_right);
        }
        else
        {
            this.iconLayout = (RelativeLayout) itemView
                    .findViewById(R.id.attach_iconleft_layout);
            this.iconLayout.setPadding(25, 18, 20, 22);
            this.icon = (ImageView) this.itemView
                    .findViewById(R.id.attach_iconleft);
            this.icon.setVisibility(View.VISIBLE);
            this.locationName = (TextView) this.itemView
                    .findViewById(R.id.location_name_iconleft);
            itemView.findViewById(R.id.attach_iconright_layout).setVisibility(
                    View.GONE);
            this.itemView.findViewById(R.id.attach_iconright).setVisibility(
                    View.GONE);
            this.waitingLayout = (FrameLayout) this.itemView
                    .findViewById(R.id.location_waitingleft);
            this.waitingLayout.setPadding(25, 18, 20, 22);
            this.itemView.findViewById(R.id.location_waitingright)
                    .setVisibility(View.GONE);
            this.timeView = (TextView) this.itemView
                    .findViewById(R.id.attach_time_left);
        }
        // Both directions share the same attach button, and this object handles its clicks until
        // showDownloadInfo installs a DownloadClickListener.
        this.attachButton = (TextView) this.itemView
                .findViewById(R.id.attach_btn);
        this.attachButton.setOnClickListener(this);
        // The original background is stored in the tag only while the tag is empty, so a later
        // binding of the same view keeps the first background. resetViews restores it after
        // showDownloadInfo or a failed transfer has replaced it.
        if (null == attachButton.getTag())
        {
            attachButton.setTag(attachButton.getBackground());
        }
        // This must run after all the view fields above are assigned, because resetViews
        // dereferences icon, iconLayout, waitingLayout, locationName and attachButton. It must
        // also run before the name is set, because resetViews empties the name label.
        resetViews();
        // With empty message text, the part of the file path after the last '/' is shown:
        // "/x/y/photo.jpg" gives "photo.jpg". A path with no '/', or one ending in '/', leaves the
        // label empty. Location messages show a waiting placeholder instead of their text.
        if (TextUtils.isEmpty(this.message.getMessage()))
        {
            String fileName = this.message.getFilePath();

            if (!TextUtils.isEmpty(fileName))
            {
                int startIdx = fileName.lastIndexOf("/");

                if (-1 != startIdx && fileName.length() > startIdx + 1)
                {
                    String localName = fileName.substring(startIdx + 1);
                    setLocalName(localName);
                }
            }
        }
        else
        {
            if (!"location".equals(message.getFileType()))
            {
                this.setLocalName(this.message.getMessage());
            }
            else
            {
                this.setLocalName(context.getResources().getString(
                        R.string.waiting_for_location));
            }
        }

        // This runs after the direction padding is set so that a received group message can
        // replace that padding.
        showGroupSender();

        // Both rules are written every time, with 0 clearing the opposite one, so the bubble is
        // aligned only to the side that matches the direction.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.itemView.findViewById(
                R.id.msg_content).getLayoutParams();
        if (MsgDirection.LEFT == direction)
        {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        else
        {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        }
    }

    /**
     * The avatar click opens friend details through SenderClickListener, which uses the name when
     * it is non-empty and otherwise the number.
     */
    private void bindSenderClick(final RoundRectImageView bgIcon,
            final String name, final String number)
    {
        bgIcon.setOnClickListener(new SenderClickListener(this, name, number));
    }

    /**
     * Maps the status of an outgoing ("send") message to a UI string. It returns null for any
     * other message type or for a status none of the tests match.
     */
    private String getStatusText(final ChatMessage message)
    {
        String text = null;

        if ("send".equals(message.getMessageType()))
        {
            if ("sending".equals(message.getStatus()))
            {
                text = this.context.getResources().getString(
                        R.string.im_sending);
            }

            if ("sended".equals(message.getStatus()))
            {
                text = this.context.getResources().getString(R.string.im_sended);
            }
            else if ("delivered".equals(message.getStatus()))
            {
                text = this.context.getResources()
                        .getString(R.string.im_received);
            }
            else if ("displayed".equals(message.getStatus()))
            {
                text = this.context.getResources().getString(R.string.im_readed);
            }
            else if ("sendfail".equals(message.getStatus()))
            {
                text = this.context.getResources().getString(
                        R.string.im_send_failed);
            }
        }

        return text;
    }

    /**
     * Returns every optional sub-view to its default: the icon is cleared and sized WRAP_CONTENT,
     * labels are emptied, and the progress, size, time, audio and sender views are hidden. The
     * casts assume the icon sits in a RelativeLayout and iconLayout sits in a LinearLayout; any
     * other parent type throws ClassCastException.
     */
    private void resetViews()
    {
        this.icon.setImageDrawable(null);
        this.icon.setTag(null);
        this.iconLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams iconLayoutparams = (RelativeLayout.LayoutParams) this.icon
                .getLayoutParams();
        iconLayoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        iconLayoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams rllayoutparams = (LinearLayout.LayoutParams) this.iconLayout
                .getLayoutParams();
        rllayoutparams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rllayoutparams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.attachButton.setText("");
        // Puts back the background cached in the button's tag by the constructor.
        this.attachButton.setBackgroundDrawable((Drawable) attachButton.getTag());
        this.attachButton.setVisibility(View.GONE);
        this.setPath("");

        // resetDownloadView makes attachButton visible again. A reset therefore leaves the button
        // shown, with no text and its original background.
        this.resetDownloadView();

        itemView.findViewById(R.id.attach_localname).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.msg_date).setVisibility(View.GONE);
        this.setLocalName("");
        itemView.findViewById(R.id.multi_chat_attach_name).setVisibility(
                View.GONE);
        this.waitingLayout.setVisibility(View.GONE);
        this.locationName.setText("");
        this.locationName.setVisibility(View.GONE);

        itemView.findViewById(R.id.audio_time_left).setVisibility(View.GONE);
        itemView.findViewById(R.id.audio_time_right).setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_img_size).setVisibility(View.GONE);
        itemView.findViewById(R.id.audio_progess_left).setVisibility(View.GONE);
        itemView.findViewById(R.id.audio_progess_right)
                .setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_time_left).setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_time_right).setVisibility(View.GONE);
        itemView.findViewById(R.id.download_img).setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_name_left).setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_name_right).setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_img_size).setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_download_progress).setVisibility(
                View.GONE);
        itemView.findViewById(R.id.attach_friendname_left).setVisibility(
                View.GONE);
        itemView.findViewById(R.id.attach_send_progress).setVisibility(
                View.GONE);
    }

    private void showSendButton()
    {
        this.attachButton.setVisibility(View.VISIBLE);
    }

    /**
     * This applies only to received group chat messages. friendName is split at the first ':', so
     * "12345:abc" gives the label "12345:" and the name "abc". Without a ':', the whole value plus
     * ':' becomes the label and the name stays empty.
     */
    private void showGroupSender()
    {
        if ("groupchat".equals(this.message.getType())
                && "receive".equals(this.message.getMessageType()))
        {
            String number = "";
            String name = "";

            if (this.message.getFriendName().contains(":"))
            {
                number = this.message.getFriendName().substring(0,
                        this.message.getFriendName().indexOf(":") + 1);
                name = this.message.getFriendName().substring(
                        this.message.getFriendName().indexOf(":") + 1);
            }
            else
            {
                number = this.message.getFriendName() + ":";
            }

            // The trailing ':' is removed for the phone number test. When the number passes, the
            // label becomes the display name that AppHelper.getCurrentUser() returns for it, plus
            // ':'.
            String plainNumber = number.substring(0, number.length() - 1);
            if (PhoneNumberUtils.isGlobalPhoneNumber(plainNumber))
            {
                number = AppHelper.getCurrentUser().getDisplayName(plainNumber, false) + ":";
            }

            RoundRectImageView bgIcon = (RoundRectImageView) itemView
                    .findViewById(R.id.multi_chat_attach_name);

            TextView titleView = (TextView) itemView
                    .findViewById(R.id.attach_friendname_left);

            bgIcon.setVisibility(View.VISIBLE);
            // The avatar is looked up by the parsed name, which is empty when friendName had no
            // ':'.
            Drawable drawable = AppHelper.getContactStore().getContactPhoto(name, name, 1);
            bgIcon.setImageDrawable(drawable);
            if (!TextUtils.isEmpty(number))
            {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(number);
            }
            else
            {
                titleView.setVisibility(View.GONE);
                Log.e("AbsAttachment", "[AbsAttachment]error:name is null");
            }
            // The click listener receives the number without its trailing ':'.
            bindSenderClick(bgIcon, name, plainNumber);
            // Received group rows override the direction padding, using a top padding of 2 instead
            // of 18.
            this.iconLayout.setPadding(25, 2, 20, 22);
        }
    }

    @Override
    public ChatMessage getMessage()
    {
        return this.message;
    }

    /**
     * Shows download progress as a percentage, so 42 becomes "42%". The size label is swapped for
     * the progress label, the download progress drawable is shown, and attachButton stops taking
     * clicks.
     */
    @Override
    public void setProgress(final int attachProgress)
    {
        final TextView textView = (TextView) itemView
                .findViewById(R.id.attach_download_progress);
        textView.setText(attachProgress + "%");
        itemView.findViewById(R.id.attach_img_size).setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_download_progress).setVisibility(
                View.VISIBLE);
        this.downloadImage = (RotateImageView) itemView
                .findViewById(R.id.download_img);
        downloadImage.setVisibility(View.VISIBLE);
        downloadImage.setImageDrawable(context.getResources().getDrawable(
                R.drawable.download_progress));
        attachButton.setClickable(false);
    }

    /**
     * Makes the icon area visible again, after resetViews hid it, and sets its drawable.
     */
    public void showIcon(final Drawable drawable)
    {
        this.iconLayout.setVisibility(View.VISIBLE);
        this.icon.setImageDrawable(drawable);
    }

    @Override
    public void setListView(final ListView list)
    {
        this.listView = list;
    }

    /**
     * Bind download image info.
     */
    protected void showDownloadInfo(final ChatMessage chatMessage)
    {
        // The size label shows whole kilobytes from the decimal size string: "5000" gives "4k",
        // and anything under 1024 gives "0k". A null or non-numeric size makes Long.parseLong
        // throw NumberFormatException.
        this.sizeView = (TextView) itemView.findViewById(R.id.attach_img_size);
        this.sizeView.setVisibility(View.VISIBLE);
        this.sizeView
                .setText(Long.parseLong(chatMessage.getFileSize()) / 1024 + "k");
        this.attachButton.setVisibility(View.VISIBLE);
        this.attachButton.setBackgroundResource(R.drawable.im_download_btn);

        // While the message text contains "downloading", the progress view replaces the size and
        // the button is disabled. Otherwise the button gets a DownloadClickListener in place of
        // this object.
        if (this.message.getMessage().contains("downloading"))
        {
            this.sizeView.setVisibility(View.GONE);
            itemView.findViewById(R.id.attach_download_progress)
                    .setVisibility(View.VISIBLE);
            this.downloadImage = (RotateImageView) itemView
                    .findViewById(R.id.download_img);
            this.downloadImage.setVisibility(View.VISIBLE);
            this.downloadImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.download_progress));
            this.attachButton.setClickable(false);
        }
        else
        {
            attachButton.setOnClickListener(new DownloadClickListener(this));
        }
    }

    @Override
    public void setPath(final String pt)
    {
        final TextView textView = (TextView) itemView
                .findViewById(R.id.attach_status);
        textView.setText(pt);
    }

    @Override
    public void setStatus(final MessageDeliveryStatus st)
    {
        // Active transfers only make the button visible. Every other status first restores the
        // download area.
        if (st == MessageDeliveryStatus.STATUS_DOWNLOADING
                || st == MessageDeliveryStatus.STATUS_SENDING)
        {
            this.showSendButton();
        }
        else
        {
            resetDownloadView();
            if (MessageDeliveryStatus.STATUS_FAILED == st)
            {
                // A failed receive that has a download URL is offered again. showRetry runs first,
                // so its removal of a leading "downloading" lets showDownloadInfo attach the
                // download listener; showDownloadInfo then shows again the size and button that
                // showRetry hid. Any other failure shows a fixed failure text and disables both
                // the button and the icon.
                if (null != message.getDownloadUrl()
                        && "receive".equals(message.getMessageType()))
                {
                    showRetry();
                    showDownloadInfo(message);
                }
                else
                {
                    this.attachButton.setBackgroundDrawable(null);
                    this.attachButton.setText(R.string.transfer_failed);
                    this.attachButton.setClickable(false);
                    this.icon.setClickable(false);
                }
            }
        }

        // The field is updated before the subclass hook and the status views run, and both receive
        // this same value.
        this.status = st;

        this.updateStatus(this.status);

        String fromType = message.getType();

        // Taken together, these tests pass only when the type is exactly "im", so group chat and
        // SMS rows skip updateStatusViews.
        if (!"groupchat".equals(fromType) && "im".equals(fromType)
                && !"sms".equals(fromType))
        {
            this.updateStatusViews(status);
        }

        itemView.invalidate();
    }

    abstract void onAttachmentClick();

    /**
     * Shows upload progress as a percentage in the send progress label, so 75 becomes "75%".
     */
    @Override
    public void setMaxProgress(final int progress)
    {
        itemView.findViewById(R.id.attach_send_progress).setVisibility(
                View.VISIBLE);
        final TextView textview = (TextView) itemView
                .findViewById(R.id.attach_send_progress);
        textview.setText(progress + "%");
    }

    /**
     * Both the constructor and resetViews write through this method. Being final, it cannot be
     * overridden by subclasses.
     */
    protected final void setLocalName(final String name)
    {
        final TextView nameView = (TextView) itemView
                .findViewById(R.id.attach_localname);
        nameView.setText(name);
    }

    /**
     * Outgoing messages show the text from getStatusText. For an incoming failure, the right side
     * shows a send-failed text. The left side shows a receive-failed text, marks the message
     * displayed and read, flags the attachment "downloadfailed" and deletes the message through
     * ChatMessageManager. A "delivered" incoming message triggers setFriendAlias with its friend
     * number and packet id and is then marked displayed and read. Anything else clears the status
     * text.
     */
    protected void updateStatusViews(final MessageDeliveryStatus st)
    {
        if ("send".equals(message.getMessageType()))
        {
            final String uiStatus = getStatusText(message);
            this.setPath(uiStatus);
        }
        else
        {
            if (st == MessageDeliveryStatus.STATUS_FAILED)
            {
                if (this.direction == MsgDirection.RIGHT)
                {
                    final TextView statustxt = (TextView) itemView
                            .findViewById(R.id.attach_status);
                    statustxt.setText(R.string.im_send_failed);
                }
                else
                {
                    final TextView statustxt = (TextView) itemView
                            .findViewById(R.id.attach_status);
                    statustxt.setText(R.string.im_receive_failed);
                    message.setStatus("displayed");
                    ChatMessageManager.getInstance().markAsRead(message);
                    message.setAttachmentDownload("downloadfailed");
                    ChatMessageManager.getInstance().deleteMessage(message);
                }
            }
            else if ("delivered".equals(message.getStatus()))
            {
                ThirdPartyImManager.getInstance().setFriendAlias(
                        message.getFriendNumber(), message.getPacketId());
                message.setStatus("displayed");
                ChatMessageManager.getInstance().markAsRead(message);
            }
            else
            {
                this.setPath("");
            }
        }
    }

    /**
     * Hides the attach_down area and shows attachButton. resetViews calls it, and so does
     * setStatus for any status other than downloading or sending.
     */
    public void resetDownloadView()
    {
        itemView.findViewById(R.id.attach_down).setVisibility(View.GONE);
        this.attachButton.setVisibility(View.VISIBLE);
    }

    /**
     * The location label takes the icon's current layout width, so the two share one width.
     */
    protected final void setLocationName(final String name)
    {
        this.locationName.setVisibility(View.VISIBLE);
        this.locationName.getLayoutParams().width = this.icon.getLayoutParams().width;
        this.locationName.setText(name);
    }

    protected abstract void updateStatus(final MessageDeliveryStatus st);

    /**
     * Names of 12 or more characters become the first two characters, then "...", then the last
     * dot with up to two characters before it, through to the end. Example: "holiday_photo.jpeg"
     * has 18 characters and its last dot at 13, so the suffix starts at 11 ("to.jpeg") and the
     * result is "ho...to.jpeg". With no dot after index 0, the result is the first two characters
     * plus "...". Shorter names come back unchanged, and a null name throws NullPointerException.
     */
    protected String shortenName(final String originalName)
    {
        String shortName = originalName;
        int nameLen = shortName.length();

        if (nameLen >= 12)
        {
            String suffix = "";

            for (int i = nameLen - 1; i > 0; i--)
            {
                final char ch = shortName.charAt(i);

                if ('.' == ch)
                {
                    suffix = shortName.substring(Math.max(0, i - 2), nameLen);
                    break;
                }
            }

            shortName = shortName.substring(0, 2) + "..." + suffix;
        }

        return shortName;
    }

    /**
     * Prepares a retry. The icon becomes clickable and routes to onClick, and the size, button,
     * progress and download views are hidden. A leading "downloading" is removed from the message
     * text, so "downloadingabc" becomes "abc".
     */
    protected void showRetry()
    {
        icon.setOnClickListener(this);
        this.icon.setClickable(true);
        this.itemView.findViewById(R.id.attach_img_size).setVisibility(View.GONE);
        this.itemView.findViewById(R.id.attach_btn).setVisibility(View.GONE);
        itemView.findViewById(R.id.attach_download_progress).setVisibility(
                View.GONE);
        itemView.findViewById(R.id.download_img).setVisibility(View.GONE);

        String msgString = this.message.getMessage();

        if (msgString.startsWith("downloading"))
        {
            this.message.setMessage(msgString.replaceFirst("downloading", ""));
        }
    }

    /**
     * Clicks on the attach button (listener set in the constructor) and on the icon (listener set
     * in showRetry) both arrive here, unless showDownloadInfo has replaced the button's listener.
     */
    @Override
    public void onClick(View view)
    {
        this.onAttachmentClick();
    }
}
