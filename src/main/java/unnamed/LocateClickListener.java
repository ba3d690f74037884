package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.UpdateSignatureActivity;

/**
 * OnClickListener for the locate button in UpdateSignatureActivity.
 * When clicked, it fetches the current location so that the address
 * can be appended to the signature text.
 */
public class LocateClickListener implements View.OnClickListener {
    
    final UpdateSignatureActivity activity;
    
    public LocateClickListener(UpdateSignatureActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // The dialog is kept on the activity so SignatureHandler can dismiss it on success or
        // failure.
        UpdateSignatureActivity.setProgressDialog(activity, ProgressDialog
                .show(activity, null,
                        activity.getString(R.string.toast_update_sign), true));
        // The user can dismiss the dialog while the location is still being fetched.
        UpdateSignatureActivity.getProgressDialog(activity).setCancelable(true);
        
        LocationFetcher.getLocation(activity,
                new LocationResultCallback(this));
    }
}
