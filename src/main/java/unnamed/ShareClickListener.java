/*
 * Click listener that shares the currently shown trend by calling TrendsDetailActivity.shareTrend
 * with its activity.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class ShareClickListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public ShareClickListener(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    TrendsDetailActivity.shareTrend(activity);
  }
}
