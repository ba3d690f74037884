/*
 * Takes the address found by reverse geocoding and submits the signature with it. The trimmed
 * signature text gets " @" followed by province, city and district, and SignatureUpdateRunnable
 * then submits it on a new thread.
 */
package unnamed;

import android.content.res.Configuration;
import android.util.Log;

import com.huawei.dsm.messenger.ui.settings.UpdateSignatureActivity;

/**
 * Appends the resolved address to the signature text and submits it.
 */
public class SignatureLocationCallback implements LocationInfoCallback {
    
    final UpdateSignatureActivity activity;
    
    public SignatureLocationCallback(UpdateSignatureActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onImageResult(byte[] arg0) {
    }
    
    @Override
    public void onAddressResult(AddressDetail addr) {
        String temp = UpdateSignatureActivity.getSignatureEdit(activity)
                .getText().toString().trim();
        // A null address adds nothing, but the signature is still stored and submitted.
        if (addr != null) {
            Configuration config = activity.getResources().getConfiguration();
            String lang = config.locale.getLanguage().trim();
            // With a zh locale the parts are joined with no separator; otherwise commas are used,
            // so province A, city B and district C give " @A,B,C".
            if ("zh".equalsIgnoreCase(lang)) {
                temp += " @" + addr.province + addr.city
                        + addr.district;
            } else {
                temp += " @" + addr.province + "," + addr.city
                        + "," + addr.district;
            }
        }
        UpdateSignatureActivity.setSignature(activity, temp);
        new Thread(new SignatureUpdateRunnable(activity)).start();
        Log.i("UpdateSignatureActivity", temp);
    }
}
