/*
 * Click handler that opens PublishBlogActivity with a location action and the refresh extra set to
 * 2. The extra key is spelled intetn_need_to_refresh, and the receiving side must read that exact
 * key.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class PublishBlogClickListener implements View.OnClickListener {
    final NearbyTrendsActivity activity;

    public PublishBlogClickListener(final NearbyTrendsActivity activity2){
        activity = activity2;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity,
                PublishBlogActivity.class);
        intent.setAction("com.huawei.dsm.messenger.ui.trends.LOCATION");
        intent.putExtra("intetn_need_to_refresh",
                2);
        activity.startActivity(intent);
    }
}
