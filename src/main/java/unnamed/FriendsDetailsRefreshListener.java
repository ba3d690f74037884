package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsRefreshListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsRefreshListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  /**
   * Any click on the attached view shares an invitation to this contact, whatever the view id.
   */
  public void onClick(View paramView)
  {
    FriendsDetailsActivity.shareFriend(this.activity);
  }
}
