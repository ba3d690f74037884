/*
 * Dialog callback that forwards open as message 10 and close as message 9 to the friends-operate
 * handler. OperateMessageHandler turns 10 into hiding the loading image and showing refresh, and 9
 * into the reverse.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

public class LoadStateListener implements DialogCallback {
    final FriendsOperateActivity activity;

    public LoadStateListener(FriendsOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        Message msg = new Message();
        msg.what = 10;
        FriendsOperateActivity.getHandler(activity).sendMessage(msg);
    }

    @Override
    public void onClose() {
        Message msg = new Message();
        msg.what = 9;
        FriendsOperateActivity.getHandler(activity).sendMessage(msg);
    }
}
