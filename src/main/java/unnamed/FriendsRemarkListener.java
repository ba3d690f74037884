/*
 * Click handler that records the shown name and the number from the view's tag as a recent
 * contact; views without a tag are ignored.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsRemarkListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsRemarkListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (view.getTag() != null)
    {
      // toString is used, so any non-null tag type is accepted.
      String number = view.getTag().toString();
      MessageUtil.addRecentContact(FriendsDetailsActivity.getNameView(this.activity).getText().toString(), number, 1);
    }
  }
}
