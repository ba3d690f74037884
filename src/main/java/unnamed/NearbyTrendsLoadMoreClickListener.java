/*
 * Handles taps on the nearby trends footer. While the footer is visible, a tap asks the activity's
 * adapter for the next page, swaps the footer text to the loading message and makes the footer
 * unclickable.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;

public class NearbyTrendsLoadMoreClickListener implements View.OnClickListener {
    final NearbyTrendsActivity activity;

    public NearbyTrendsLoadMoreClickListener(final NearbyTrendsActivity activity2){
        activity = activity2;
    }

    @Override
    public void onClick(final View v) {
        // Acts only while the footer is shown. The footer stays unclickable until code 333
        // re-enables it, which blocks repeated load-more requests.
        if (NearbyTrendsActivity.getMoreLayout(activity)
                .getVisibility() == View.VISIBLE) {
            // A null adapter skips the load, but the footer still shows the loading text and
            // becomes unclickable.
            if (NearbyTrendsActivity.getAdapter(activity) != null) {
                NearbyTrendsActivity.getAdapter(activity).loadMore();
            }
            NearbyTrendsActivity.getMoreTextView(activity).setText(
                    DsmApp.getContext().getResources()
                            .getString(R.string.loading_more_trends));
            NearbyTrendsActivity.getMoreLayout(activity).setClickable(false);
        }
    }
}
