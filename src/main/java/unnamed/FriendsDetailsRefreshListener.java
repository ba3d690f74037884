package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsRefreshListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsRefreshListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Any click on the attached view shares an invitation to this contact, whatever the view id.
   */
  public void onClick(View view)
  {
    FriendsDetailsActivity.shareFriend(this.activity);
  }
}
