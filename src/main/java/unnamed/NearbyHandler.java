/*
 * Handles the nearby list's delayed follow messages and their outcomes. A what above 100 carries a
 * user id and an action (5 follow, 4 unfollow) and starts a server request. What values from 0 to
 * 3 report add or delete success or failure through the adapter's showToast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.R;

class NearbyHandler extends Handler {
    final NearbyListAdapter adapter;

    NearbyHandler(NearbyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {

        String userId = (String) msg.obj;

        int action = msg.arg1;

        // Request messages use what above 100, so they fall through the switch below without a
        // toast.
        if(msg.what > 100) {
            if (action == 5) {
                // The pairs 0/2 here and 1/3 below are the success and failure codes that the
                // switch turns into add and delete toasts.
                ActionClickListener clkListener = new ServerRequestTask(1, userId, AppConfig.currentUserId);
                clkListener.performActionWithHandler(adapter.handler, 0, 2);
                //发起请求
                clkListener.performAction();
            } else if(action == 4){
                ActionClickListener clkListener = new ServerRequestTask(2, userId, AppConfig.currentUserId);
                clkListener.performActionWithHandler(adapter.handler, 1, 3);
                //发起请求
                clkListener.performAction();
            }
        }

        switch (msg.what) {
            case 0:
                adapter.showToast(R.string.search_add_attention_success);
                break;
            case 1:
                adapter.showToast(R.string.search_delete_attention_success);
                break;
            case 2:
                adapter.showToast(R.string.search_add_attention_fail);
                break;
            case 3:
                adapter.showToast(R.string.search_delete_attention_fail);
                break;
        }
    }
}
