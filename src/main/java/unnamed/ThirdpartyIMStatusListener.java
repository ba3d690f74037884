/*
 * Forwards account status changes as message 10 to the manager activity's handler, so the list
 * reload runs on the handler's thread rather than on the thread that reported the change.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdpartyIMManagerActivity;

public class ThirdpartyIMStatusListener implements AccountListener {

    final ThirdpartyIMManagerActivity activity;

    public ThirdpartyIMStatusListener(ThirdpartyIMManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountStatusChanged() {
        Log.d("ThirdpartyIMManagerActivity", "onThirdPartyIMAccountStatusChanged");
        ThirdpartyIMManagerActivity.getHandler(activity).sendEmptyMessage(10);
    }
}
