package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-looper handler; only what 0 acts, refreshing the unread state after a delete.
 */
class RefreshHandler extends Handler {

    final MessageListAdapter adapter;
    
    RefreshHandler(MessageListAdapter outer, Looper looper) {
        adapter = outer;
        super(looper);
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 0:
            ChatService.refreshUnreadState();
            break;
        }
    }

}
