/*
 * Applies signature-screen updates on the looper it was built with, keyed by msg.what. Code 1
 * rebuilds the activity's signature list, 2 reports a successful update and closes the screen, and
 * 3 reports a failure and keeps the screen open. Codes 2 and 3 dismiss the activity's progress
 * dialog, so that dialog must already be set. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.UpdateSignatureActivity;

import java.util.List;

/**
 * Handler for processing UI updates in the signature update Activity.
 * Handles messages to refresh signature list, update UI after signature change,
 * and show error messages.
 */
public class SignatureHandler extends Handler {
    
    final UpdateSignatureActivity activity;
    
    public SignatureHandler(UpdateSignatureActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Reload saved signatures followed by the built-in ones
            UpdateSignatureActivity.getSignatures(activity).clear();
            
            // Signatures saved in the database are added before the fixed signature_more strings,
            // so saved ones come first.
            List<String> signs = new SignDBHelper(activity).getAllSigns();
            for (int i = 0; i < signs.size(); i++) {
                UpdateSignatureActivity.getSignatures(activity).add(signs.get(i));
            }
            
            String[] otherSigns = activity.getResources().getStringArray(R.array.signature_more);
            for (String sign : otherSigns) {
                UpdateSignatureActivity.getSignatures(activity).add(sign);
            }
            
            UpdateSignatureActivity.getSignatureAdapter(activity).notifyDataSetChanged();
            break;
        case 2:
            // msg.obj must be non-null, because its toString is passed to MyProfileViewBuilder.
            MyProfileViewBuilder.getInstance().updateSignature(msg.obj.toString());
            // A duration of 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(
                    activity,
                    activity
                    .getResources()
                    .getString(
                            R.string.success_update_sign),
                            0).show();
            UpdateSignatureActivity.getProgressDialog(activity).dismiss();
            // On success the screen closes; on failure the user stays to try again.
            activity.finish();
            break;
        case 3:
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.fail_update_sign),
                    0).show();
            UpdateSignatureActivity.getProgressDialog(activity).dismiss();
            break;
        }
    }
}
