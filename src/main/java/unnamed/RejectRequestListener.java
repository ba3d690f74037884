/*
 * Click listener for one friend request's reject button; it holds the activity and request that
 * its worker thread reads.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;

public class RejectRequestListener implements View.OnClickListener {
    final SystemMessageActivity activity;
    final SendFriendRequestEvent request;

    public RejectRequestListener(SystemMessageActivity activity, SendFriendRequestEvent request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        // Each click starts a new thread, so repeated clicks start repeated status queries.
        new RejectRequestThread(this).start();
    }
}
