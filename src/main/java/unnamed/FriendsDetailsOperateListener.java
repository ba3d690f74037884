package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

public class FriendsDetailsOperateListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsOperateListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(FriendsDetailsActivity.getHostContext(this.activity), FriendsOperateActivity.class);
    // Nickname and phone number go into the intent before the id is checked. An unlisted view id
    // builds the intent but starts nothing.
    if (FriendsDetailsActivity.getNameView(this.activity).getText() != null)
      localIntent.putExtra("nickname", FriendsDetailsActivity.getNameView(this.activity).getText().toString());
    localIntent.putExtra("phonenum", FriendsDetailsActivity.getDsmId(this.activity));
    // activityId does not follow the case order: attention 0, fans 1, trends 2, friends 3.
    switch (paramView.getId())
    {
    case R.id.friends_attention_layout:
      localIntent.putExtra("activityId", 0);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(localIntent);
      break;
    case R.id.friends_trends_layout:
      localIntent.putExtra("activityId", 2);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(localIntent);
      break;
    case R.id.friends_friends_layout:
      localIntent.putExtra("activityId", 3);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(localIntent);
      break;
    case R.id.friends_fans_layout:
      localIntent.putExtra("activityId", 1);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(localIntent);
      break;
    default:
      break;
    }
  }
}
