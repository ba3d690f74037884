/*
 * Dialog button listener that closes the image activity, returning result code 4 together with the
 * intent that launched it.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.trends.OriginImageActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final OriginImageActivity activity;

    public CancelDialogListener(final OriginImageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.setResult(4,
                activity.getIntent());
        activity.finish();
    }
}
