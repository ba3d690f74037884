/*
 * Turns numbered messages into feedback on the account manager screen. Codes 0 to 3 report connect
 * or disconnect results with a short toast and then reload the activity's adapter so the status
 * icons refresh. Code 10 only reloads, and 11 carries an account in obj and opens the delete
 * confirmation for it. Any other code is logged as an error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdpartyIMManagerActivity;

public class ThirdpartyIMManagerHandler extends Handler {
    final ThirdpartyIMManagerActivity activity;

    public ThirdpartyIMManagerHandler(ThirdpartyIMManagerActivity managerActivity) {
        // Bound to the creating thread's looper, so the toasts and adapter reloads run on that
        // thread.
        super();
        activity = managerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast t;
        switch (msg.what) {
        case 0: // connect failed
            t = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.connect_failed),
                    Toast.LENGTH_SHORT);
            t.show();
            // Reloading fetches the accounts again, so the list shows the status the manager holds
            // after the failed attempt.
            ThirdpartyIMManagerActivity.getAdapter(activity).reload();
            break;
        case 1: // connect succeeded
            t = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.connect_success),
                    Toast.LENGTH_SHORT);
            t.show();
            ThirdpartyIMManagerActivity.getAdapter(activity).reload();
            break;
        case 2: // disconnect failed
            t = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.disconnect_failed),
                    Toast.LENGTH_SHORT);
            t.show();
            ThirdpartyIMManagerActivity.getAdapter(activity).reload();
            break;
        case 3: // disconnect succeeded
            t = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.disconnect_success),
                    Toast.LENGTH_SHORT);
            t.show();
            ThirdpartyIMManagerActivity.getAdapter(activity).reload();
            break;
        // Code 10 matches what ThirdpartyIMRemoveListener and ThirdpartyIMStatusListener send to
        // the activity's handler; the reload is skipped when getAdapter returns null.
        case 10: // account status changed
            if (ThirdpartyIMManagerActivity.getAdapter(activity) != null) {
                ThirdpartyIMManagerActivity.getAdapter(activity).reload();
            }
            break;
        case 11: // remove requested
            // ThirdpartyItemDialog sends code 11 with the selected account as obj; a message
            // without one gets the remove-failed toast.
            ThirdpartyIMAccount account = (ThirdpartyIMAccount)msg.obj;
            if (account == null) {
                t = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.remove_failed),
                        Toast.LENGTH_SHORT);
                t.show();
            } else {
                ThirdpartyIMManagerActivity.showDeleteDialog(activity, account);
            }
            break;
        default:
            Log.e("ThirdpartyIMManagerActivity", "error message:" + msg.what);
            break;
        }
    }
}
