/*
 * Opens the trend owner's friend details on click, first making sure the owner number starts with
 * a plus sign.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class CallClickListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public CallClickListener(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    // If there is no owner number, the click does nothing.
    if (TrendsDetailActivity.getOwnerNumber(activity) != null)
    {
      String number;
      // A number such as "12345" becomes "+12345"; a number that already starts with "+" is passed
      // unchanged.
      if (TrendsDetailActivity.getOwnerNumber(activity).startsWith("+"))
        number = TrendsDetailActivity.getOwnerNumber(activity);
      else
        number = (new StringBuilder("+")).append(TrendsDetailActivity.getOwnerNumber(activity)).toString();
      FriendHelper.showFriendDetails(number, -1L);
    }
  }
}
