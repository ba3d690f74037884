/*
 * Maps list open and close events to handler messages 2 and 1. NearbyTrendsMessageHandler treats 2
 * as locating done and 1 as a cue to show the waiting image.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;

public class NearbyLoadCallback implements ListListener {
    final NearbyTrendsActivity activity;

    public NearbyLoadCallback(final NearbyTrendsActivity activity2){
        activity = activity2;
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
