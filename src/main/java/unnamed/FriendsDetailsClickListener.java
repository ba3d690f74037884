package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsClickListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsClickListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Any click opens the full profile card; the clicked view is not checked.
    FriendsDetailsActivity.startProfile(this.activity);
  }
}
