/*
 * Sends the share_message text by SMS to each number in the recipient list on a worker thread,
 * adding the user's signature when it is enabled.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import java.util.List;

public class ShareMessageThread extends Thread {
    final SelectContactsActivity activity;
    final List recipients;

    public ShareMessageThread(SelectContactsActivity activity, List recipients) {
        this.activity = activity;
        this.recipients = recipients;
    }

    @Override
    public void run() {
        String msg = this.activity.getResources().getString(R.string.share_message);
        ChatSettings setting = ChatSettings.getInstance();
        boolean isSignatureEnable = setting.isUseSignature();
        // With signatures on and a non-empty signature such as "Sig", the text becomes the message
        // followed by " [Sig]".
        if (isSignatureEnable) {
            String signature = setting.getMsgSignature();
            if (!TextUtils.isEmpty(signature)) {
                msg = msg + " [" + signature + "]";
            }
        }
        // Each element must be a String. Every number gets the same text, one sendSms call each,
        // in list order.
        for (String num : (List<String>) this.recipients) {
            MessageUtil.sendSms(num, msg);
        }
    }
}
