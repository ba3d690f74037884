/*
 * Forwards list open and close events to mHandler as codes that TopicDetailsHandler handles:
 * onOpen sends 2, which hides the waiting button and ends the list refresh, and onClose sends 1,
 * which shows the waiting button.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

public class DetailsRefreshCallback implements ListListener {
    final TopicDetailsActivity activity;

    public DetailsRefreshCallback(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        Message msg = new Message();
        msg.what = 2;
        activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onClose() {
        Message msg = new Message();
        msg.what = 1;
        activity.mHandler.sendMessage(msg);
    }
}
