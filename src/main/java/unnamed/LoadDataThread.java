/*
 * Loads the activity's notification data off the UI thread and posts it to the activity's handler
 * in a bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;

public class LoadDataThread extends Thread {
    final SystemMessageActivity activity;

    public LoadDataThread(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ListHolder holder = SystemMessageActivity.loadNotificationData(this.activity);
        Message message = new Message();
        Bundle bundle = new Bundle();
        // The key "DATA" must match the key the receiving handler reads.
        bundle.putSerializable("DATA", holder);
        message.setData(bundle);
        this.activity.mHandler.sendMessage(message);
    }
}
