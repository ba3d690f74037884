package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

public class TopicTrendsLoadMoreClickListener implements View.OnClickListener
{
  final TopicDetailsActivity activity;

  public TopicTrendsLoadMoreClickListener(TopicDetailsActivity topicdetailsactivity)
  {
    activity = topicdetailsactivity;
  }

  public void onClick(View view)
  {
    // Acts only while the footer is visible, so taps on a hidden footer do nothing.
    if (TopicDetailsActivity.getFooterView(activity).getVisibility() != View.VISIBLE)
      return;
    if (TopicDetailsActivity.getTrendsAdapter(activity) != null)
      TopicDetailsActivity.getTrendsAdapter(activity).loadMore();
    TextView textview = TopicDetailsActivity.getFooterText(activity);
    Resources resources = DsmApp.getContext().getResources();
    textview.setText(resources.getString(R.string.loading_more_trends));
    // While the footer is unclickable, further taps cannot call loadMore again.
    TopicDetailsActivity.getFooterView(activity).setClickable(false);
  }
}
