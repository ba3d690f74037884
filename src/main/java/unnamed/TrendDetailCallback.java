/*
 * Receives the result of the trend detail request and forwards it to the activity's data handler
 * as message code 0, 1 or 2.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class TrendDetailCallback
  implements ResultCallback
{
  final TrendsDetailActivity activity;

  public TrendDetailCallback(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onSuccess(Object obj)
  {
   // When the screen was launched with the share action, success triggers sharing instead and no
   // data message is sent.
   if ("com.huawei.dsm.TREND_SHARE".equals(activity.getIntent().getAction()))
    TrendsDetailActivity.shareTrend(activity);
else
   {
    Message msg = TrendsDetailActivity.getDataHandler(activity).obtainMessage(0, obj);
    TrendsDetailActivity.getDataHandler(activity).sendMessage(msg);
    Log.e("jdoe", " trends detail data back");
  }
}

  public void onFailure(Object obj)
  {
   // A null failure object maps to code 1, "no connection".
   if (obj == null)
    {
    Message msg = TrendsDetailActivity.getDataHandler(activity).obtainMessage(1);
    TrendsDetailActivity.getDataHandler(activity).sendMessage(msg);
  }
else
    {
    BlogData blogData =  (BlogData)obj;
    // Only this one label maps to code 2; a failure with any other label sends nothing.
    if(blogData.label.equals("28303016"))
       {
      Message msg = TrendsDetailActivity.getDataHandler(activity).obtainMessage(2);
      TrendsDetailActivity.getDataHandler(activity).sendMessage(msg);
    }
  }
}
}
