/*
 * Click handler that places a phone call to the number held in the clicked view's tag; views
 * without a tag are ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsCallListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsCallListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (view.getTag() != null)
    {
      // The tag must be a String. ACTION_CALL dials at once rather than opening the dialer.
      Uri uri = Uri.parse("tel:" + (String)view.getTag());
      Intent intent = new Intent("android.intent.action.CALL", uri);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(intent);
    }
  }
}
