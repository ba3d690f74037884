package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsFollowListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsFollowListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  public void onClick(View paramView)
  {
    // Passes the activity's current follow state as the enabled flag for its controls.
    FriendsDetailsActivity.setControlsEnabled(this.activity, FriendsDetailsActivity.getFollowState(this.activity));
  }
}
