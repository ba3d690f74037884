/*
 * Keeps the ViewInterceptSMS it is given and answers a dialog button with an empty handler, so the
 * dialog's own default decides what the click does.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.ViewInterceptSMS;

/**
 * Dialog click listener for ViewInterceptSMS that takes no action.
 */
public class SmsDialogConfirmListener implements DialogInterface.OnClickListener {
    
    final ViewInterceptSMS sms;
    
    public SmsDialogConfirmListener(ViewInterceptSMS sms) {
        this.sms = sms;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
