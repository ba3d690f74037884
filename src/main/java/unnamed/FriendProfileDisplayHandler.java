/*
 * Handler for the friend profile screen. A message with what 0 carries a FriendProfile, which the
 * shared view builder lays out in the activity's scroll view and details root; other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.ui.friend.FriendProfileActivity;

public class FriendProfileDisplayHandler extends Handler
{
  final FriendProfileActivity activity;

  public FriendProfileDisplayHandler(FriendProfileActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 0:
      // msg.obj must be a FriendProfile or null, or the cast throws.
      FriendProfileViewBuilder.getInstance().showProfile(FriendProfileActivity.getScrollView(this.activity), FriendProfileActivity.getDetailsRoot(this.activity), (FriendProfile)msg.obj);
      break;
    default:
      break;
    }
  }
}
