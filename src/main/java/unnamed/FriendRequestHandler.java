/*
 * Turns a friend request result code, carried in msg.obj, into a short toast on the system message
 * activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;

public class FriendRequestHandler extends Handler {
    final SystemMessageActivity activity;

    public FriendRequestHandler(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null String, or equals below throws.
        String requestResult = (String) msg.obj;
        // "1" selects friend_req_succ and "3" selects friend_req_hava. "2" and any other code keep
        // friend_req_failed.
        int resId = R.string.friend_req_failed;
        if (requestResult.equals("1")) {
            resId = R.string.friend_req_succ;
        } else if (requestResult.equals("2")) {
            resId = R.string.friend_req_failed;
        } else if (requestResult.equals("3")) {
            resId = R.string.friend_req_hava;
        }
        Toast.makeText(this.activity, this.activity.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }
}
