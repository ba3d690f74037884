/*
 * Each click toggles the privacy screen's public-location status between 1 and 0 and redraws the
 * btn_public_location checkbox to match.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.PrivacySettingActivity;

/**
 * Listener for toggling public location setting.
 */
public class PublicLocationToggleListener implements View.OnClickListener {
    
    final PrivacySettingActivity activity;
    
    public PublicLocationToggleListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // A status of 1 becomes 0 and is drawn as checkbox_checked. Any other value, 0 included,
        // becomes 1 and is drawn as checkbox_unchecked.
        if (PrivacySettingActivity.getLocationStatus(activity) == 1) {
            PrivacySettingActivity.setLocationStatus(activity, 0);
            ImageView btnPublic = (ImageView) activity.findViewById(R.id.btn_public_location);
            btnPublic.setImageResource(R.drawable.checkbox_checked);
        } else {
            PrivacySettingActivity.setLocationStatus(activity, 1);
            ImageView btnPublic = (ImageView) activity.findViewById(R.id.btn_public_location);
            btnPublic.setImageResource(R.drawable.checkbox_unchecked);
        }
    }
}
