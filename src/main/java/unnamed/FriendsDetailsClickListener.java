package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsClickListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsClickListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  public void onClick(View paramView)
  {
    // Any click opens the full profile card; the clicked view is not checked.
    FriendsDetailsActivity.startProfile(this.activity);
  }
}
