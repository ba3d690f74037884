/*
 * Applies updates to the multi-user chat screen, chosen by message.what. Code 0 reloads the
 * message list from the chat listener and spreads the refresh to unread state and other views.
 * Code 12 shows a GPS-unavailable toast. Code 20 stores a new member list and updates the title
 * and avatar. Code 100 clears the input, and any other code is ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageRefreshHandler extends Handler {
    /**
     * A reused buffer that is cleared and refilled on each refresh rather than replaced. Its
     * synchronized wrapper guards single calls only.
     */
    List messages = Collections.synchronizedList(new ArrayList());
    final MultiUserChatActivity activity;

    public MessageRefreshHandler(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                Log.i("MultiUserChatActivity", "message refresh ui notify");
                // The buffer is emptied before copying so each refresh holds exactly the
                // listener's current messages, with no duplicates from earlier runs.
                this.messages.clear();
                this.messages.addAll(MultiUserChatActivity.getChatListener(this.activity).getMessages());
                MultiUserChatActivity.getChatAdapter(this.activity).setMessages(this.messages);
                // When there are messages, the list scrolls to the last row so the newest one
                // shows. An empty list is only notified.
                if (MultiUserChatActivity.getChatAdapter(this.activity).getCount() > 0) {
                    MultiUserChatActivity.getChatList(this.activity).setSelection(MultiUserChatActivity.getChatAdapter(this.activity).getCount() - 1);
                    MultiUserChatActivity.getChatAdapter(this.activity).notifyDataSetChanged();
                } else {
                    MultiUserChatActivity.getChatAdapter(this.activity).notifyDataSetChanged();
                }
                // After display, the messages are marked as shown, the unread state is refreshed
                // and a refresh broadcast is sent. The shared conversation adapter, if one exists,
                // is then told to update.
                MultiUserChatActivity.markMessagesDisplayed(this.activity, this.messages);
                MessageUtil.refreshUnreadState();
                MultiUserChatActivity.sendRefreshBroadcast(this.activity);
                if (MessageManager.getInstance().adapter != null) {
                    MessageManager.getInstance().adapter.notifyUpdate(0, null);
                    return;
                }
                return;
            case 12:
                Toast.makeText(this.activity, R.string.gps_unavilable, Toast.LENGTH_SHORT).show();
                return;
            case 20:
                // message.obj must be a List of members. Their names become the title only when
                // non-null, and the avatar is built from the members and the room name.
                MultiUserChatActivity.setGroupMembers(this.activity, (List) message.obj);
                String chatTitle = MultiUserChatActivity.getMemberNamesOf(this.activity, MultiUserChatActivity.getGroupMembers(this.activity));
                if (chatTitle != null) {
                    MultiUserChatActivity.getNameView(this.activity).setText(chatTitle);
                }
                Drawable drawable = ThirdPartyImManager.getInstance().getAvatarDrawable(MultiUserChatActivity.getGroupMembers(this.activity), MultiUserChatActivity.getContactInfo(this.activity).getName());
                if (drawable != null) {
                    MultiUserChatActivity.getUserFaceView(this.activity).setImageDrawable(drawable);
                    return;
                }
                return;
            case 100:
                // Code 100 clears the chat input text.
                MultiUserChatActivity.getInputEdit(this.activity).setText("");
                return;
            default:
                return;
        }
    }
}
