/*
 * Click listener that closes the activity's emoticon panel. Unlike the toggle, it leaves the
 * keyboard and the face button icon as they are.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class HidePanelClickListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public HidePanelClickListener(TrendsDetailActivity trendsdetailactivity)
  {
    activity = trendsdetailactivity;
  }

  /**
   * Hides the emoticon panel if it is visible; otherwise does nothing.
   */
  public void onClick(View v)
  {
    if (TrendsDetailActivity.getFacePanel(activity).getVisibility() == View.VISIBLE)
      TrendsDetailActivity.getFacePanel(activity).setVisibility(View.GONE);
  }
}
