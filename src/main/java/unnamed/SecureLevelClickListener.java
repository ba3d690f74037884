/*
 * Stores the security level that matches the tapped row and closes the screen.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SecureSettingActivity;

/**
 * OnClickListener for security level selection items in SecureSettingActivity.
 */
public class SecureLevelClickListener implements View.OnClickListener {

    final SecureSettingActivity activity;

    public SecureLevelClickListener(SecureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The stored codes do not follow row order: low is 1, middle is 2, high is 4 and very high
        // is 3. Any other id stores nothing.
        switch (v.getId()) {
        case R.id.layout_secure_low:
            SecureSettingActivity.setSecurityLevel(activity, 1);
            break;
        case R.id.layout_secure_middle:
            SecureSettingActivity.setSecurityLevel(activity, 2);
            break;
        case R.id.layout_secure_high:
            SecureSettingActivity.setSecurityLevel(activity, 4);
            break;
        case R.id.layout_secure_very_high:
            SecureSettingActivity.setSecurityLevel(activity, 3);
            break;
        }
        // Runs after every click, including one whose id matched no case.
        activity.finish();
    }
}
