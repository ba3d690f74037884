/*
 * Turns TaskListener progress events into messages on the activity's mHandler, so footer updates
 * run on the handler's thread: 111 on start, 333 on progress, 222 on finish, matching the cases in
 * TopicDetailsHandler.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

public class DetailsContentCallback implements TaskListener {
    final TopicDetailsActivity activity;

    public DetailsContentCallback(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Message msg = new Message();
        msg.what = 111;
        activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onProgress(int index) {
        Message msg = new Message();
        msg.what = 333;
        // arg1 carries a list position; the handler scrolls there only when it is above 0.
        msg.arg1 = index;
        activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.what = 222;
        activity.mHandler.sendMessage(msg);
    }
}
