/*
 * Updates the trend detail screen from the loading result that TrendDetailCallback posts. Code 0
 * shows the loaded trend, 1 reports no connection, and 2 reports a deleted trend.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class TrendDataHandler extends Handler
{
  final TrendsDetailActivity activity;

  public TrendDataHandler(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      Toast.makeText(activity, R.string.common_connect_no, Toast.LENGTH_SHORT).show();
      // Failure paths stop and hide the loading indicator so it does not keep spinning behind the
      // toast.
      TrendsDetailActivity.getLoadingView(activity).stop();
      TrendsDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
      return;
    case 0:
      // A code 0 message without a trend is ignored and leaves the loading indicator running.
      if (msg.obj != null)
      {
        MicroBlog trendData = (MicroBlog)msg.obj;
        TrendsDetailActivity.getLoadingView(activity).stop();
        TrendsDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
        TrendsDetailActivity.showTrend(activity, trendData);
      }
      return;
    case 2:
      Toast.makeText(activity, R.string.trend_deleted, Toast.LENGTH_SHORT).show();
      TrendsDetailActivity.getLoadingView(activity).stop();
      TrendsDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
      return;
    }
  }
}
