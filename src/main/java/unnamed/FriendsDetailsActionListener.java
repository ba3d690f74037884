package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsActionListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsActionListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Any click on the attached view asks to confirm the blacklist change.
    FriendsDetailsActivity.confirmBlacklist(this.activity);
  }
}
