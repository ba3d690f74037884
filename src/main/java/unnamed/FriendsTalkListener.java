package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class FriendsTalkListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsTalkListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  public void onClick(View paramView)
  {
    // A view without a tag does nothing. The tag must be a String user id.
    if (paramView.getTag() != null)
    {
      String str = (String)paramView.getTag();
      Intent localIntent = new Intent(FriendsDetailsActivity.getHostContext(this.activity), PublishBlogActivity.class);
      localIntent.setAction("com.huawei.dsm.messenger.ui.trends.talk");
      // talk_to_name prefers the profile nickname, then its name. Without a profile, the nickname
      // view's text is passed as a CharSequence, not a String.
      if (FriendsDetailsActivity.getProfile(this.activity) != null)
      {
        if (FriendsDetailsActivity.getProfile(this.activity).getNickname() != null)
          localIntent.putExtra("talk_to_name", FriendsDetailsActivity.getProfile(this.activity).getNickname());
        else
          localIntent.putExtra("talk_to_name", FriendsDetailsActivity.getProfile(this.activity).getName());
      }
      else
        localIntent.putExtra("talk_to_name", FriendsDetailsActivity.getNameView(this.activity).getText());
      localIntent.putExtra("userId", str);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(localIntent);
    }
  }
}
