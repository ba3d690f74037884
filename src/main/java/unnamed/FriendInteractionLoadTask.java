/*
 * Fetches a friend's interaction info through FriendInteractionQuery, keyed by the id from
 * getDsmId. It reports the outcome to the details screen's handler as one of three message codes.
 * The query runs in onCancel, while onExecute only flags the activity as requested.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

/**
 * 异步获取亲友互动信息
 */

public class FriendInteractionLoadTask extends AbstractTask {
    final FriendsDetailsActivity activity;

    public FriendInteractionLoadTask(FriendsDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only marks the activity's request as done and logs it; no fetch happens here.
     */
    @Override
    protected void onExecute() {
        FriendsDetailsActivity.setRequested(activity, true);
        Log.i("FriendsDetailsActivity", "GetFriendInteractionThread canceled");
    }

    @Override
    protected void onCancel() {
        FriendInteractionQuery friendInteractionQuery = new FriendInteractionQuery();
        FriendInteractionInfo friendInteractionInfo = friendInteractionQuery.fetchFriendInfo(FriendsDetailsActivity.getDsmId(activity));
        Message msg;
        // A null result sends empty message 9.
        if (friendInteractionInfo != null) {
            // A result whose code equals this literal clears the activity's interaction info and
            // sends message 10 with no payload. Any other code is delivered as message 1 with the
            // info object attached, whether or not it signals success.
            if ("28306513".equals(friendInteractionInfo.getResultCode())) {
                FriendsDetailsActivity.setInteractionInfo(activity, (FriendInteractionInfo) null);
                msg = FriendsDetailsActivity.getHandler(activity).obtainMessage(10);
            } else {
                msg = FriendsDetailsActivity.getHandler(activity).obtainMessage(1);
                msg.obj = friendInteractionInfo;
            }
            FriendsDetailsActivity.getHandler(activity).sendMessage(msg);
        } else {
            FriendsDetailsActivity.getHandler(activity).sendEmptyMessage(9);
        }
    }
}
