/*
 * Runs on the adapter's handler and plays two roles. A message whose what exceeds 100 carries a
 * user id and an action (5 follow, 4 unfollow) and starts a server request. Messages with what
 * from 0 to 3 are outcomes, shown as short toasts with the adapter's context.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;

class FriendHandler extends Handler{
	final FriendListAdapter adapter;
	
	FriendHandler(FriendListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(final Message msg) {
        String friendId = (String) msg.obj;
        int action = msg.arg1;
        // Request messages use what values above 100, so they skip every toast case in the switch
        // below.
        if(msg.what > 100) {
            if(action == 5) {
                // Action 5 comes from a follow tap, so it is paired with codes 0 and 2, which the
                // switch below shows as add success and add failure.
                ActionClickListener clkListener = new ServerRequestTask(1, friendId, AppConfig.currentUserId);
                clkListener.performActionWithHandler(adapter.handler, 0, 2);
                //发起请求
                clkListener.performAction();
            }else if(action == 4){
                // Action 4 comes from an unfollow tap and is paired with codes 1 and 3, the delete
                // success and failure toasts.
                ActionClickListener clkListener = new ServerRequestTask(2, friendId, AppConfig.currentUserId);
                clkListener.performActionWithHandler(adapter.handler, 1, 3);
                //发起请求
                clkListener.performAction();
            }
        }

        switch(msg.what)
        {
            case 0:
                Toast.makeText(adapter.context, R.string.search_add_attention_success, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(adapter.context, R.string.search_delete_attention_success, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(adapter.context, R.string.search_add_attention_fail, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(adapter.context, R.string.search_delete_attention_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
