package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class CallClickListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public CallClickListener(TrendsDetailActivity trendsdetailactivity)
  {
    activity = trendsdetailactivity;
  }

  public void onClick(View v)
  {
    // Without an owner number the tap is ignored.
    if (TrendsDetailActivity.getOwnerNumber(activity) != null)
    {
      String s;
      // Adds a leading "+" when missing, e.g. "123" becomes "+123".
      if (TrendsDetailActivity.getOwnerNumber(activity).startsWith("+"))
        s = TrendsDetailActivity.getOwnerNumber(activity);
      else
        s = (new StringBuilder("+")).append(TrendsDetailActivity.getOwnerNumber(activity)).toString();
      FriendHelper.showFriendDetails(s, -1L);
    }
  }
}
