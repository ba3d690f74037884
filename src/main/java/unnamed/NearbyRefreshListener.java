/*
 * Pull-to-refresh hooks. A refresh reloads the adapter when one exists, and a request for more
 * simulates a tap on the load-more footer, reusing its click handler.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;

public class NearbyRefreshListener implements PullListener {
    final NearbyTrendsActivity activity;

    public NearbyRefreshListener(final NearbyTrendsActivity activity2){
        activity = activity2;
    }

    @Override
    public void onRefresh() {
        if (NearbyTrendsActivity.getAdapter(activity) != null) {
            NearbyTrendsActivity.getAdapter(activity).refresh();
        }
    }

    @Override
    public void onGetMore() {
        NearbyTrendsActivity.getMoreLayout(activity).performClick();
    }
}
