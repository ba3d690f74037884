package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsMessageHandler extends Handler
{
  final FriendsDetailsActivity activity;

  /**
   * Every branch touches views, so the looper given must be the main looper.
   */
  public FriendsDetailsMessageHandler(FriendsDetailsActivity activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Codes 1 and 2 count a finished server load (yOffset), code 9 a failed one (zOffset). Once
    // both loads are in, progress is hidden; if the other one failed, the network error is shown
    // and the request is marked done.
    case 1:
      FriendsDetailsActivity.addToYOffset(this.activity, 1);
      if (2 == FriendsDetailsActivity.getYOffset(this.activity))
        FriendsDetailsActivity.getProgressBar(this.activity).setVisibility(View.GONE);
      if ((1 == FriendsDetailsActivity.getYOffset(this.activity)) && (FriendsDetailsActivity.getZOffset(this.activity) == 1))
      {
        FriendsDetailsActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        Toast.makeText(DsmApp.getContext(), R.string.login_error_net_null, Toast.LENGTH_LONG).show();
        FriendsDetailsActivity.setRequested(this.activity, true);
      }
      // obj must be a FriendInteractionInfo. The details are then drawn from the activity's
      // current interaction info.
      FriendsDetailsActivity.setInteractionInfo(this.activity, (FriendInteractionInfo)msg.obj);
      FriendsDetailsActivity.showInteraction(this.activity, FriendsDetailsActivity.getInteractionInfo(this.activity));
      break;
    case 2:
      FriendsDetailsActivity.addToYOffset(this.activity, 1);
      if (2 == FriendsDetailsActivity.getYOffset(this.activity))
        FriendsDetailsActivity.getProgressBar(this.activity).setVisibility(View.GONE);
      if ((1 == FriendsDetailsActivity.getYOffset(this.activity)) && (FriendsDetailsActivity.getZOffset(this.activity) == 1))
      {
        FriendsDetailsActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        Toast.makeText(DsmApp.getContext(), R.string.login_error_net_null, Toast.LENGTH_LONG).show();
        FriendsDetailsActivity.setRequested(this.activity, true);
      }
      // obj must be a FriendProfile. The details are then drawn from the activity's current
      // profile.
      FriendsDetailsActivity.setProfile(this.activity, (FriendProfile)msg.obj);
      FriendsDetailsActivity.applyFollowChange(this.activity, FriendsDetailsActivity.getProfile(this.activity));
      break;
    case 3:
      FriendsDetailsActivity.addToYOffset2(this.activity, 3);
      break;
    case 4:
      FriendsDetailsActivity.showToast(this.activity, (String)msg.obj);
      break;
    case 5:
      FriendsDetailsActivity.addToYOffset2(this.activity, 5);
      break;
    case 6:
      Toast.makeText(DsmApp.getContext(), R.string.wait_add_friend_success, Toast.LENGTH_LONG).show();
      break;
    case 7:
      FriendsDetailsActivity.deleteFriend(this.activity);
      break;
    // The local contact's profile. Only a local contact (type 2) hides progress here; type 1
    // waits for the server loads.
    case 8:
      if (FriendsDetailsActivity.getType(this.activity) != 1)
        FriendsDetailsActivity.getProgressBar(this.activity).setVisibility(View.GONE);
      FriendsDetailsActivity.setProfile(this.activity, (FriendProfile)msg.obj);
      FriendsDetailsActivity.fillContacts(this.activity, FriendsDetailsActivity.getProfile(this.activity), true);
      FriendsDetailsActivity.showProfileHeader(this.activity, FriendsDetailsActivity.getProfile(this.activity));
      break;
    case 9:
      // A failed load is counted first. When both failed, or the other one succeeded, the error
      // is shown and the request marked done. An empty nickname falls back to the dsm id.
      FriendsDetailsActivity.addToZOffset(this.activity, 1);
      if ((2 == FriendsDetailsActivity.getZOffset(this.activity)) || (FriendsDetailsActivity.getYOffset(this.activity) == 1))
      {
        FriendsDetailsActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        Toast.makeText(DsmApp.getContext(), R.string.login_error_net_null, Toast.LENGTH_LONG).show();
        FriendsDetailsActivity.setRequested(this.activity, true);
      }
      if (TextUtils.isEmpty(FriendsDetailsActivity.getNameView(this.activity).getText().toString()))
        FriendsDetailsActivity.getNameView(this.activity).setText(FriendsDetailsActivity.getDsmId(this.activity));
      break;
    // Codes 10 and 11 both mark the request done and hide progress. Code 10 sets the blacklist
    // flag that the follow and delete buttons check.
    case 10:
      FriendsDetailsActivity.setRequested(this.activity, true);
      FriendsDetailsActivity.setInBlacklist(this.activity, true);
      FriendsDetailsActivity.getProgressBar(this.activity).setVisibility(View.GONE);
      Toast.makeText(DsmApp.getContext(), R.string.friend_in_blacklist, Toast.LENGTH_LONG).show();
      break;
    case 11:
      FriendsDetailsActivity.setRequested(this.activity, true);
      FriendsDetailsActivity.setNotExist(this.activity, true);
      FriendsDetailsActivity.getProgressBar(this.activity).setVisibility(View.GONE);
      Toast.makeText(DsmApp.getContext(), R.string.friend_not_exist, Toast.LENGTH_LONG).show();
      break;
    default:
      break;
    }
  }
}
