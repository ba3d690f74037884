/*
 * Shows the outcome of sync-account work on its looper. Every message first closes the loading
 * dialog, then msg.what picks the reaction: 1 redraws the list, and 2 to 6 each show a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * Handler for SyncAccountActivity that processes UI messages
 * (dismiss loading, update adapter, show toasts).
 */
public class SyncAccountHandler extends Handler {

    final SyncAccountActivity activity;

    public SyncAccountHandler(SyncAccountActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs before the switch, so even an unknown code closes the dialog. The loading
        // dialog must exist by then.
        SyncAccountActivity.getLoadingDialog(activity).dismiss();
        switch (msg.what) {
            case 1:
                SyncAccountActivity.getAccountAdapter(activity).notifyDataSetChanged();
                break;
            case 2:
                Toast.makeText(activity, R.string.net_overtime, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(activity, R.string.toast_synchronize, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // Code 4 shows msg.obj as text, so it must be a String.
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(activity, R.string.toast_account_error, Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // Code 6 is the only toast shown for the long duration.
                Toast.makeText(activity, R.string.toast_authorize, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
