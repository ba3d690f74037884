/*
 * Reloads a friend's profile for the details screen and hands it to that screen's handler. All the
 * work runs in onCancel. It reads the profile from ContactUtil's data source by the activity's
 * local id, stores the result on the activity, and posts it as message 8.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

/**
 * 异步加载亲友信息
 *
 * @see FriendsDetailsActivity
 */

public class FriendDetailsLoadTask extends AbstractTask {
    final FriendsDetailsActivity activity;

    public FriendDetailsLoadTask(FriendsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onExecute() {
    }

    @Override
    protected void onCancel() {
        FriendDataSource contactUtil = ContactUtil.getInstance(FriendsDetailsActivity.getHostContext(activity));
        FriendsDetailsActivity.setProfile(activity, contactUtil.getProfile(FriendsDetailsActivity.getLocalId(activity)));
        Message msg = null;
        // The profile is stored even when it is null, but message 8 is sent only for a non-null
        // profile, so a missing profile posts nothing to the handler.
        if (FriendsDetailsActivity.getProfile(activity) != null) {
            msg = FriendsDetailsActivity.getHandler(activity).obtainMessage(8);
            msg.obj = FriendsDetailsActivity.getProfile(activity);
        }
        if (msg != null) {
            FriendsDetailsActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
