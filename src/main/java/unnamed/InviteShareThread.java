/*
 * Background thread that sends the share text as a chat message to each cached third-party IM
 * friend whose type equals the constructor's type. Friends come from the session cache's data
 * source. Each message is built by ImMessageUtils and handed to ThirdPartyImManager.resendMessage.
 */
package unnamed;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;
import com.huawei.dsm.messenger.ui.friend.InviteFriendsActivity;

import java.util.List;

/**
 * 单开线程实现分享的动作。
 */
public class InviteShareThread extends Thread {
    private int type;
    final InviteFriendsActivity activity;

    public InviteShareThread(InviteFriendsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        super.run();
        List friends = AppHelper.getSessionCache().getFriendDataSource().getAllFriends();
        if (friends != null) {
            for (ThirdPartyIMFriend friend : (List<ThirdPartyIMFriend>) friends) {
                if (friend.getType() == this.type) {
                    ChatContactInfo contactInfo = null;
                    // Type 2 maps to contact kind 7 and type 1 to kind 6. For any other type,
                    // contactInfo stays null and is still passed to createSendMessage.
                    if (2 == this.type) {
                        contactInfo = new ChatContactInfo(friend.getName(), friend.getUserName(), 7);
                    } else if (1 == this.type) {
                        contactInfo = new ChatContactInfo(friend.getName(), friend.getUserName(), 6);
                    }
                    ChatMessage message = ImMessageUtils.createSendMessage(DsmApp.getContext(), this.activity.getString(R.string.share_message), contactInfo, "text");
                    ThirdPartyImManager.getInstance().resendMessage(message);
                }
            }
            // Sent once after the loop, even if no friend matched. With a null friend list,
            // nothing is posted.
            InviteFriendsActivity.getHandler(activity).sendEmptyMessage(0);
        }
    }
}
