package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.ui.friend.FriendProfileActivity;

public class FriendProfileLoadTask extends AbstractTask
{
  final FriendProfileActivity activity;

  private FriendProfileLoadTask(FriendProfileActivity paramFriendProfileActivity)
  {
    this.activity = paramFriendProfileActivity;
  }

  /**
   * The handler argument is not kept; messages go to the activity's own UI handler.
   */
  public FriendProfileLoadTask(FriendProfileActivity paramFriendProfileActivity, FriendProfileHandler2 paramHandler)
  {
    this(paramFriendProfileActivity);
  }

  /**
   * The profile is loaded here, and onExecute does nothing. A found profile is posted as what 0
   * with obj set; null posts what 1 without a payload.
   */
  protected void onCancel()
  {
    FriendProfile localFriendProfile = this.activity.loadFriendProfile(FriendProfileActivity.getDsmId(this.activity), FriendProfileActivity.getLocalId(this.activity));
    if (localFriendProfile != null)
    {
      Message localMessage = FriendProfileActivity.getHandler(this.activity).obtainMessage(0);
      localMessage.obj = localFriendProfile;
      FriendProfileActivity.getHandler(this.activity).sendMessage(localMessage);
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
