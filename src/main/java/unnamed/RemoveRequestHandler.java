/*
 * Removes the request event carried in msg.obj from the activity's request list and redraws the
 * list with what remains.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;

public class RemoveRequestHandler extends Handler {
    final SystemMessageActivity activity;

    public RemoveRequestHandler(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        SendFriendRequestEvent event = (SendFriendRequestEvent) msg.obj;
        // remove matches by equals. An event that is not in the list leaves the list unchanged,
        // but the list is still redrawn.
        SystemMessageActivity.getRequestList(this.activity).remove(event);
        SystemMessageActivity.refreshList(this.activity, SystemMessageActivity.getRequestList(this.activity));
    }
}
