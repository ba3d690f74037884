/*
 * Forwards a task's start, progress and finish events to the nearby activity's handler as messages
 * 111, 333 and 222. There they show the load-more footer, re-enable it and scroll, and hide it.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;

public class NearbyFooterCallback implements TaskListener {
    final NearbyTrendsActivity activity;

    public NearbyFooterCallback(final NearbyTrendsActivity activity2){
        activity = activity2;
    }

    @Override
    public void onStart() {
        Message msg = new Message();
        msg.what = 111;
        activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onProgress(final int count) {
        Message msg = new Message();
        msg.what = 333;
        // The count travels in arg1, and only positive values move the list selection.
        msg.arg1 = count;
        activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.what = 222;
        activity.mHandler.sendMessage(msg);
    }
}
