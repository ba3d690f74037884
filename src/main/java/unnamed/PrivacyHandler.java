/*
 * Handles the result of saving privacy settings. On what 0 it persists the settings and starts or
 * stops the location timer. On what 1 it shows a failure toast, and it ignores other codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.PrivacySettingActivity;

public class PrivacyHandler extends Handler {

    final PrivacySettingActivity activity;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this must be
     * created on a thread that has one, such as the UI thread.
     */
    public PrivacyHandler(PrivacySettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // 保存隐私设置信息成功
        case 0:
            activity.saveSettingInfo();
            if(PrivacySettingActivity.getLocationStatus(activity) == 0) {
                LocationAlarmManager.getInstance().startTimer();
            } else {
                LocationAlarmManager.getInstance().stopTimer();
            }
            break;
        // 保存隐私设置信息失败
        case 1:
            String res = activity.getResources().getString(R.string.privacy_set_failed);
            Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
