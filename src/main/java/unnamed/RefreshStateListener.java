/*
 * Turns dialog open and close events into refresh-state messages on the activity's mHandler.
 * Opening sends 2 and closing sends 1, the codes that RefreshButtonHandler maps to showing the
 * refresh button and the waiting button.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

public class RefreshStateListener implements DialogCallback {
    final MyProfileFunctionActivity activity;


    public RefreshStateListener(MyProfileFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        Message msg = new Message();
        msg.what = 2;
        this.activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onClose() {
        Message msg = new Message();
        msg.what = 1;
        this.activity.mHandler.sendMessage(msg);
    }
}
