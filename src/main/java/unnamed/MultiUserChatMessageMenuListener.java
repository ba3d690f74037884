package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class MultiUserChatMessageMenuListener implements DialogInterface.OnClickListener {
    final MultiUserChatActivity activity;
    final ChatMessage message;

    public MultiUserChatMessageMenuListener(MultiUserChatActivity multiUserChatActivity, ChatMessage chatMessage) {
        this.activity = multiUserChatActivity;
        this.message = chatMessage;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Positions must match the order of the menu's rows; any other index does nothing.
        switch (i) {
            case 0:
                Intent intent = new Intent(this.activity, SelectContactsActivity.class);
                intent.setAction("new_message");
                // getFileType must be non-null here and in the later cases, since equals is called
                // on it.
                if (this.message.getFileType().equals("text") || this.message.getFileType().equals("location")) {
                    intent.putExtra("android.intent.extra.TEXT", this.message.getMessage());
                } else {
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + this.message.getFilePath()));
                }
                this.activity.startActivity(intent);
                return;
            case 1:
                // Null text leaves the clipboard unchanged.
                if (this.message.getMessage() != null) {
                    ((ClipboardManager) this.activity.getSystemService("clipboard")).setText(this.message.getMessage());
                    return;
                }
                return;
            case 2:
                UiSettings.showToast(R.string.prompt_unrealized);
                return;
            case 3:
                // Only the message manager is called; nothing on screen is refreshed here.
                MultiUserChatActivity.getMessageManager(this.activity).markMessageRead(this.message);
                return;
            case 4:
                Intent intent2 = new Intent("android.intent.action.SEND");
                if (this.message.getFileType().equals("image")) {
                    intent2.setType("image/*");
                }
                if (this.message.getFileType().equals("text") || this.message.getFileType().equals("location")) {
                    intent2.setType("text/plain");
                    intent2.putExtra("android.intent.extra.TEXT", this.message.getMessage());
                } else {
                    intent2.setType(this.message.getFileType().equals("image") ? "image/*" : "*/*");
                    intent2.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + this.message.getFilePath()));
                }
                intent2.putExtra("android.intent.extra.SUBJECT", "Sharing");
                // The chooser lets the user pick any app that accepts ACTION_SEND, titled with the
                // share string.
                this.activity.startActivity(Intent.createChooser(intent2, this.activity.getString(R.string.trends_share)));
                return;
            case 5:
                // Chats of user types 4 and 5 can't resend and only get the unimplemented prompt.
                if (MultiUserChatActivity.getContactInfo(this.activity).getUserType() == 4 || MultiUserChatActivity.getContactInfo(this.activity).getUserType() == 5) {
                    UiSettings.showToast(R.string.prompt_unrealized);
                    return;
                }
                if (this.message.getFileType().equals("text")) {
                    MultiUserChatActivity.sendChatMessage(this.activity, this.message, false);
                    return;
                }
                if (!this.message.getFileType().equals("location")) {
                    // Images go through processImage, other files through sendFile; for either, an
                    // empty path shows the path error toast instead.
                    if (this.message.getFileType().equals("image")) {
                        if (!TextUtils.isEmpty(this.message.getFilePath())) {
                            MultiUserChatActivity.processImage(this.activity, this.message.getFilePath());
                            return;
                        } else {
                            UiSettings.showToast(R.string.im_sendfile_path_error);
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(this.message.getFilePath())) {
                        MultiUserChatActivity.sendFile(this.activity, null, this.message.getFilePath());
                        return;
                    } else {
                        UiSettings.showToast(R.string.im_sendfile_path_error);
                        return;
                    }
                }
                // A location message is not sent here: it is appended to the chat list again with
                // the activity's location callback attached.
                this.message.mLocationCallback = MultiUserChatActivity.getLocationListener(this.activity);
                MultiUserChatActivity.getChatAdapter(this.activity).getMessages().add(this.message);
                // Scrolls to the last row, the message just added, then refreshes the list.
                if (MultiUserChatActivity.getChatAdapter(this.activity).getCount() > 0) {
                    MultiUserChatActivity.getChatList(this.activity).setSelection(MultiUserChatActivity.getChatAdapter(this.activity).getCount() - 1);
                    MultiUserChatActivity.getChatAdapter(this.activity).notifyDataSetChanged();
                    return;
                } else {
                    MultiUserChatActivity.getChatAdapter(this.activity).notifyDataSetChanged();
                    return;
                }
            case 6:
                // Builds the same type and extras as the share case, but goes straight to
                // PublishBlogActivity with no chooser.
                Intent intent3 = new Intent(this.activity, PublishBlogActivity.class);
                intent3.setAction("android.intent.action.SEND");
                if (this.message.getFileType().equals("image")) {
                    intent3.setType("image/*");
                }
                if (this.message.getFileType().equals("text") || this.message.getFileType().equals("location")) {
                    intent3.setType("text/plain");
                    intent3.putExtra("android.intent.extra.TEXT", this.message.getMessage());
                } else {
                    intent3.setType(this.message.getFileType().equals("image") ? "image/*" : "*/*");
                    intent3.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + this.message.getFilePath()));
                }
                intent3.putExtra("android.intent.extra.SUBJECT", "Sharing");
                this.activity.startActivity(intent3);
                return;
            default:
                return;
        }
    }
}
