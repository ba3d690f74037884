package unnamed;

import android.os.Handler;

import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.List;

/**
 * Keeps the messages of a group thread (one message sent to several contacts): the chat events of
 * the thread's contacts go into the list and the screen's handler is told to redraw (0).
 */
public class GroupMessageRouter extends ChatMessageCache implements StatusListener {
    private final List contacts;

    public GroupMessageRouter(Handler handler, List contacts) {
        this.uiHandler = handler;
        this.contacts = contacts;
        if (messageStore == null) {
            messageStore = ChatMessageManager.getInstance();
        }
    }

    private boolean isMember(ChatMessage message) {
        for (Object o : contacts) {
            String jid = ((ChatContactInfo) o).getJid();
            if (jid != null && jid.equals(message.getFriendNumber())) {
                return true;
            }
        }
        return false;
    }

    public void onStatusChanged(int what, Object obj) {
        if (!(obj instanceof ChatMessage) && what != 3) {
            return;
        }
        switch (what) {
            case 0:
            case 1:
                if (isMember((ChatMessage) obj)) {
                    addMessage((ChatMessage) obj);
                    uiHandler.sendEmptyMessage(0);
                }
                break;
            case 2:
                removeMessage((ChatMessage) obj);
                break;
            case 3:
                reload();
                break;
            default:
                break;
        }
    }
}
