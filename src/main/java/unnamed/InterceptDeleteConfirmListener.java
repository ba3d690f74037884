package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.ViewInterceptSMS;

import java.util.List;

/**
 * Delete button of ViewInterceptSMS's confirm dialog: removes the selected messages from the
 * store and from the list.
 */
public class InterceptDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ViewInterceptSMS activity;
    final List selected;

    public InterceptDeleteConfirmListener(ViewInterceptSMS activity, List selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SmsInterceptStore.deleteMessages(activity, selected);
        ViewInterceptSMS.getAdapter(activity).removeAll(selected);
    }
}
