/*
 * Loads a friend's profile by the activity's dsm id and local id, then reports to the details
 * screen's handler. Result code "00000000" sends message 2 with the profile as obj, "28301001"
 * sends message 11, and a null profile sends message 9. The loading runs in onCancel, while
 * onExecute does nothing.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendDetailsProfileLoadTask extends AbstractTask {
    final FriendsDetailsActivity activity;

    public FriendDetailsProfileLoadTask(FriendsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onExecute() {
    }

    @Override
    protected void onCancel() {
        FriendProfile profile = activity.loadProfile(FriendsDetailsActivity.getDsmId(activity), FriendsDetailsActivity.getLocalId(activity));
        if (profile != null) {
            Message msg;
            if (profile.getResultCode().equals("00000000")) {
                msg = FriendsDetailsActivity.getHandler(activity).obtainMessage(2);
                msg.obj = profile;
            } else if (profile.getResultCode().equals("28301001")) {
                msg = FriendsDetailsActivity.getHandler(activity).obtainMessage(11);
            } else {
                // Any other result code leaves msg null, so the screen gets no message for it.
                msg = null;
            }
            if (msg != null) {
                FriendsDetailsActivity.getHandler(activity).sendMessage(msg);
            }
        } else {
            FriendsDetailsActivity.getHandler(activity).sendEmptyMessage(9);
        }
    }
}
