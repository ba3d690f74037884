/*
 * Drives paging on the details list: onRefresh asks the trends adapter for its next page when an
 * adapter exists, and onGetMore fakes a tap on the footer view so the footer's own click handler
 * does the loading.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

public class DetailsScrollCallback implements PullListener {
    final TopicDetailsActivity activity;

    public DetailsScrollCallback(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (TopicDetailsActivity.getTrendsAdapter(activity) != null) {
            TopicDetailsActivity.getTrendsAdapter(activity).loadNextPage();
        }
    }

    @Override
    public void onGetMore() {
        TopicDetailsActivity.getFooterView(activity).performClick();
    }
}
