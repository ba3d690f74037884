/*
 * Loads a friend's profile through the activity, using its dsm and local ids, and posts the result
 * to the activity's handler. The loading runs in onCancel, while onExecute does nothing.
 */
package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.ui.friend.FriendProfileActivity;

public class FriendProfileLoadTask extends AbstractTask
{
  final FriendProfileActivity activity;

  private FriendProfileLoadTask(FriendProfileActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The handler argument is not stored; results always go to the handler the activity returns.
   */
  public FriendProfileLoadTask(FriendProfileActivity activity, FriendProfileDisplayHandler handler)
  {
    this(activity);
  }

  protected void onCancel()
  {
    FriendProfile profile = this.activity.loadFriendProfile(FriendProfileActivity.getDsmId(this.activity), FriendProfileActivity.getLocalId(this.activity));
    // A found profile is sent as message 0 with the profile in obj; no profile sends an empty
    // message 1.
    if (profile != null)
    {
      Message message = FriendProfileActivity.getHandler(this.activity).obtainMessage(0);
      message.obj = profile;
      FriendProfileActivity.getHandler(this.activity).sendMessage(message);
    }
    else
    {
      FriendProfileActivity.getHandler(this.activity).sendMessage(FriendProfileActivity.getHandler(this.activity).obtainMessage(1));
    }
  }

  protected void onExecute()
  {
  }
}
