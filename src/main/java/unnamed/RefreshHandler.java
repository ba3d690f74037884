/*
 * A handler on the given looper that reacts only to what 0 by calling
 * MessageUtil.refreshUnreadState on that looper's thread. Every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {

    final MessageTabAdapter adapter;
    
    RefreshHandler(MessageTabAdapter outer, Looper looper) {
        super(looper);
        adapter = outer;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 0:
            MessageUtil.refreshUnreadState();
            break;
        }
    }

}
