package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity$1;

/**
 * 异步加载亲友信息
 *
 * @see FriendsDetailsActivity
 */

public class FriendDetailsLoadTask extends AsyncTaskBase {
    final FriendsDetailsActivity activity;

    private FriendDetailsLoadTask(FriendsDetailsActivity activity) {
        this.activity = activity;
    }

    public FriendDetailsLoadTask(FriendsDetailsActivity activity, FriendsDetailsActivity$1 ignored) {
        this(activity);
    }

    @Override
    protected void onExecute() {
    }

    /**
     * Reads the locally stored contact profile for the contact id and keeps it on the activity
     * before reporting it.
     */
    @Override
    protected void onCancel() {
        ContactUtil contactUtil = ContactUtilFactory.getInstance(FriendsDetailsActivity.getContext(activity));
        FriendsDetailsActivity.setLocalProfile(activity, contactUtil.getProfile(FriendsDetailsActivity.getContactId(activity)));
        Message msg = null;
        if (FriendsDetailsActivity.getLocalProfile(activity) != null) {
            msg = FriendsDetailsActivity.getHandler(activity).obtainMessage(8);
            msg.obj = FriendsDetailsActivity.getLocalProfile(activity);
        }
        // Message 8 is sent only when a local profile exists; otherwise the handler gets nothing.
        if (msg != null) {
            FriendsDetailsActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
