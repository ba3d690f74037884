/*
 * Relays a loading task's progress to the friend screen's handler as messages: 111 on start, 333
 * on progress, 222 on finish.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

public class FriendTrendsLoadListener implements TaskListener {
    final FriendsOperateActivity activity;

    public FriendTrendsLoadListener(FriendsOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Message msg = new Message();
        msg.what = 111;
        FriendsOperateActivity.getHandler(activity).sendMessage(msg);
    }

    @Override
    public void onProgress(int totalCount) {
        Message msg = new Message();
        msg.what = 333;
        // The total count travels in arg1, so the message needs no object.
        msg.arg1 = totalCount;
        FriendsOperateActivity.getHandler(activity).sendMessage(msg);
    }

    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.what = 222;
        FriendsOperateActivity.getHandler(activity).sendMessage(msg);
    }
}
