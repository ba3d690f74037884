/*
 * Timer task that posts what 2 to the activity's handler each time it runs; VerifyPhoneHandler
 * treats that code as one countdown tick.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.login.VerifyPhoneNumberActivity;

import java.util.TimerTask;

public class ResendTimerTask extends TimerTask {
    final VerifyPhoneNumberActivity activity;

    public ResendTimerTask(VerifyPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        VerifyPhoneNumberActivity.getHandler(this.activity).sendMessage(msg);
    }
}
