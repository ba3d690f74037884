package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
  public FriendsDetailsMessageHandler(FriendsDetailsActivity paramFriendsDetailsActivity, Looper paramLooper)
  {
    super(paramLooper);
    this.activity = paramFriendsDetailsActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // Codes 1 and 2 both set load state 1 before showing data, so a later code 8 leaves the
    // progress view alone. Source type 2 only hides progress. Type 1 with flag 1 also shows the
    // network error and re-enables controls.
    case 1:
      FriendsDetailsActivity.setLoadState(this.activity, 1);
      if (2 == FriendsDetailsActivity.getSourceType(this.activity))
        FriendsDetailsActivity.getProgressView(this.activity).setVisibility(8);
      if ((1 == FriendsDetailsActivity.getSourceType(this.activity)) && (FriendsDetailsActivity.getSourceFlag(this.activity) == 1))
      {
        FriendsDetailsActivity.getProgressView(this.activity).setVisibility(8);
        Toast.makeText(DsmApp.getContext(), R.string.login_error_net_null, 1).show();
        FriendsDetailsActivity.setControlsEnabled(this.activity, true);
      }
      // obj must be a FriendInteractionInfo. The details are then drawn from the activity's
      // current interaction info.
      FriendsDetailsActivity.showInteractionInfo(this.activity, (FriendInteractionInfo)paramMessage.obj);
      FriendsDetailsActivity.showInteractionDetails(this.activity, FriendsDetailsActivity.getInteractionInfo(this.activity));
      break;
    case 2:
      FriendsDetailsActivity.setLoadState(this.activity, 1);
      if (2 == FriendsDetailsActivity.getSourceType(this.activity))
        FriendsDetailsActivity.getProgressView(this.activity).setVisibility(8);
      if ((1 == FriendsDetailsActivity.getSourceType(this.activity)) && (FriendsDetailsActivity.getSourceFlag(this.activity) == 1))
      {
        FriendsDetailsActivity.getProgressView(this.activity).setVisibility(8);
        Toast.makeText(DsmApp.getContext(), R.string.login_error_net_null, 1).show();
        FriendsDetailsActivity.setControlsEnabled(this.activity, true);
      }
      // obj must be a FriendProfile. The details are then drawn from the activity's current
      // profile.
      FriendsDetailsActivity.showProfile(this.activity, (FriendProfile)paramMessage.obj);
      FriendsDetailsActivity.showProfileDetails(this.activity, FriendsDetailsActivity.getFriendProfile(this.activity));
      break;
    case 3:
      FriendsDetailsActivity.setResultState(this.activity, 3);
      break;
    case 4:
      FriendsDetailsActivity.setPhoneNumber(this.activity, (String)paramMessage.obj);
      break;
    case 5:
      FriendsDetailsActivity.setResultState(this.activity, 5);
      break;
    case 6:
      Toast.makeText(DsmApp.getContext(), R.string.wait_add_friend_success, 1).show();
      break;
    case 7:
      FriendsDetailsActivity.reloadDetails(this.activity);
      break;
    // Progress is hidden here only while load state is not 1, that is, before code 1 or 2 has
    // arrived.
    case 8:
      if (FriendsDetailsActivity.getLoadState(this.activity) != 1)
        FriendsDetailsActivity.getProgressView(this.activity).setVisibility(8);
      FriendsDetailsActivity.showProfile(this.activity, (FriendProfile)paramMessage.obj);
      FriendsDetailsActivity.bindProfile(this.activity, FriendsDetailsActivity.getFriendProfile(this.activity), true);
      FriendsDetailsActivity.updateProfileViews(this.activity, FriendsDetailsActivity.getFriendProfile(this.activity));
      break;
    case 9:
      // Network state 1 is recorded first. Source flag 2 or source type 1 shows the error and
      // re-enables controls. An empty nickname falls back to the phone number.
      FriendsDetailsActivity.setNetworkState(this.activity, 1);
      if ((2 == FriendsDetailsActivity.getSourceFlag(this.activity)) || (FriendsDetailsActivity.getSourceType(this.activity) == 1))
      {
        FriendsDetailsActivity.getProgressView(this.activity).setVisibility(8);
        Toast.makeText(DsmApp.getContext(), R.string.login_error_net_null, 1).show();
        FriendsDetailsActivity.setControlsEnabled(this.activity, true);
      }
      if (TextUtils.isEmpty(FriendsDetailsActivity.getNicknameView(this.activity).getText().toString()))
        FriendsDetailsActivity.getNicknameView(this.activity).setText(FriendsDetailsActivity.getPhoneNumber(this.activity));
      break;
    // Codes 10 and 11 both end loading with controls enabled and progress hidden. Code 10 sets the
    // blacklist flag that the follow and delete buttons check.
    case 10:
      FriendsDetailsActivity.setControlsEnabled(this.activity, true);
      FriendsDetailsActivity.setBlacklisted(this.activity, true);
      FriendsDetailsActivity.getProgressView(this.activity).setVisibility(8);
      Toast.makeText(DsmApp.getContext(), R.string.friend_in_blacklist, 1).show();
      break;
    case 11:
      FriendsDetailsActivity.setControlsEnabled(this.activity, true);
      FriendsDetailsActivity.setNotExist(this.activity, true);
      FriendsDetailsActivity.getProgressView(this.activity).setVisibility(8);
      Toast.makeText(DsmApp.getContext(), R.string.friend_not_exist, 1).show();
      break;
    default:
      break;
    }
  }
}
