/*
 * Accepts a friend request on a worker thread: it queries the status with code "1", hands the
 * result to the activity as an accept, and on result "1" clears the stored invite.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;

class AcceptRequestThread extends Thread {
    final AcceptRequestListener listener;

    AcceptRequestThread(AcceptRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String result = FriendRequestHelper.queryFriendRequestStatus(this.listener.request, "1");
        this.listener.activity.confirmResult(this.listener.request, result, true);
        // Only a result of "1" removes the local invite, keyed by the request's localId; any other
        // result leaves it in place.
        if (result.equals("1")) {
            // The nick name is set for the current user only when none is known yet.
            if (TextUtils.isEmpty(SystemMessageActivity.getNickName())) {
                SystemMessageActivity.setNickName(AppConfig.userId);
            }
            FriendInviteManager.getInstance().removeInvite(this.listener.request.localId);
        }
    }
}
