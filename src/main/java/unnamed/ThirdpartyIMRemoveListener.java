/*
 * Handles a click in the delete dialog for one account. It asks ThirdPartyAccountManager whether
 * the account passes checkAccount, deletes it by id through ThirdPartyImAccountDao when it does,
 * and reports either outcome in a toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdpartyIMManagerActivity;

public class ThirdpartyIMRemoveListener implements DialogInterface.OnClickListener {

    final ThirdpartyIMManagerActivity activity;
    final ThirdpartyIMAccount account;

    public ThirdpartyIMRemoveListener(ThirdpartyIMManagerActivity activity, ThirdpartyIMAccount account) {
        this.activity = activity;
        this.account = account;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

        Toast t;

        // The which argument is not read, so the same removal runs for any dialog button this
        // listener is attached to.
        boolean result = ThirdPartyAccountManager.getInstance(activity.getApplicationContext(), AppConfig.currentUser).checkAccount(account);
        if (result) {
            ThirdPartyImAccountDao.deleteAccount(activity.getApplicationContext(), account.getId());
            t = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.remove_success),
                    Toast.LENGTH_SHORT);
            t.show();
            
            // Code 10 asks the activity's handler to reload the list so the deleted row
            // disappears.
            ThirdpartyIMManagerActivity.getHandler(activity).sendEmptyMessage(10);
        }
        else {
            t = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.remove_failed),
                    Toast.LENGTH_SHORT);
            t.show();
        }
    }
}
