/*
 * Click handler that opens PublishBlogActivity with the talk action, addressed to the user id in
 * the view's tag; views without a tag are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class FriendsTalkListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsTalkListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (view.getTag() != null)
    {
      // The tag must be a String holding the user id.
      String userId = (String)view.getTag();
      Intent intent = new Intent(FriendsDetailsActivity.getHostContext(this.activity), PublishBlogActivity.class);
      intent.setAction("com.huawei.dsm.messenger.ui.trends.talk");
      // The recipient name is the profile's nickname, or its name when the nickname is null.
      // Without a profile, it is the name view's text, sent as a CharSequence.
      if (FriendsDetailsActivity.getProfile(this.activity) != null)
      {
        if (FriendsDetailsActivity.getProfile(this.activity).getNickname() != null)
          intent.putExtra("talk_to_name", FriendsDetailsActivity.getProfile(this.activity).getNickname());
        else
          intent.putExtra("talk_to_name", FriendsDetailsActivity.getProfile(this.activity).getName());
      }
      else
        intent.putExtra("talk_to_name", FriendsDetailsActivity.getNameView(this.activity).getText());
      intent.putExtra("userId", userId);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(intent);
    }
  }
}
