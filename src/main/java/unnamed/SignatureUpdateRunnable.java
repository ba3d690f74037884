/*
 * Submits the signature stored in the activity at run time, so setSignature must come before the
 * thread that runs this starts.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.settings.UpdateSignatureActivity;

/**
 * Runnable for submitting the current signature.
 */
public class SignatureUpdateRunnable implements Runnable {

    final UpdateSignatureActivity activity;

    SignatureUpdateRunnable(UpdateSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateSignatureActivity.submitSignature(activity,
                UpdateSignatureActivity.getSignature(activity));
    }
}
