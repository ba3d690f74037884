/*
 * Handler for the invite-friends screen. It shows a long success toast on message 0 and ignores
 * every other code. InviteShareThread posts that 0 once its sending loop ends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.InviteFriendsActivity;

/**
 * 邀请动作回调处理
 */
public class InviteResultHandler extends Handler {
    final InviteFriendsActivity activity;

    public InviteResultHandler(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.friendslist_invite_message_success), Toast.LENGTH_LONG).show();
                return;
        }
    }
}
