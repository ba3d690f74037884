package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class TrendDetailActionClickListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public TrendDetailActionClickListener(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Delegates to forwardBlog; this listener keeps no state of its own.
   */
  public void onClick(View v)
  {
    activity.forwardBlog();
  }
}
