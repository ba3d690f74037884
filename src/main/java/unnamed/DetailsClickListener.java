/*
 * Click handler that hands off to TopicDetailsActivity.publishBlog for the activity it was built
 * with; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

public class DetailsClickListener implements View.OnClickListener {
    final TopicDetailsActivity activity;
    
    public DetailsClickListener(TopicDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        TopicDetailsActivity.publishBlog(activity);

    }

}
