/*
 * Click handler for the four counter layouts on the details screen. It opens
 * FriendsOperateActivity with the shown nickname, the dsm id and an activityId chosen by which
 * layout was clicked.
 */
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

  public FriendsDetailsOperateListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(FriendsDetailsActivity.getHostContext(this.activity), FriendsOperateActivity.class);
    // The nickname extra is added only when the name view has text; the dsm id is always sent,
    // under the key "phonenum".
    if (FriendsDetailsActivity.getNameView(this.activity).getText() != null)
      intent.putExtra("nickname", FriendsDetailsActivity.getNameView(this.activity).getText().toString());
    intent.putExtra("phonenum", FriendsDetailsActivity.getDsmId(this.activity));
    // Each known layout id maps to one FriendsOperateActivity page. Any other id builds the intent
    // but starts nothing.
    switch (view.getId())
    {
    case R.id.friends_attention_layout:
      intent.putExtra("activityId", FriendsOperateActivity.FRIEND_ATTENTION);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(intent);
      break;
    case R.id.friends_trends_layout:
      intent.putExtra("activityId", FriendsOperateActivity.FRIEND_DYNAMIC);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(intent);
      break;
    case R.id.friends_friends_layout:
      intent.putExtra("activityId", FriendsOperateActivity.FRIEND_FRIEND);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(intent);
      break;
    case R.id.friends_fans_layout:
      intent.putExtra("activityId", FriendsOperateActivity.FRIEND_FANS);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(intent);
      break;
    default:
      break;
    }
  }
}
