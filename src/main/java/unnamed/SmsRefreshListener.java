/*
 * On refresh, marks SMS data as refreshed in the shared config, starts loading SMS into the
 * message manager's adapter for this activity, and then refreshes the unread state.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.ui.market.MarketActivity;

import java.util.List;

public class SmsRefreshListener implements ListCallback {
    final MarketActivity activity;

    public SmsRefreshListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(List activityList) {
        AppConfig.smsRefreshed = true;
        Log.e("MessageMainViewAdapter", "---sms Refresh---");
        MessageUtil.startSmsLoad(MessageManager.getInstance().adapter, this.activity);
        MessageUtil.refreshUnreadState();
    }
}
