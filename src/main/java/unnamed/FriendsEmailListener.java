/*
 * Click handler that opens an email composer addressed to the tag of the clicked view; views
 * without a tag are ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsEmailListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsEmailListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (view.getTag() != null)
    {
      Uri uri = Uri.parse("mailto:" + (String)view.getTag());
      Intent intent = new Intent("android.intent.action.SENDTO", uri);
      // The chooser, titled with the comm_email string, lets the user pick which app handles the
      // mailto link.
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(Intent.createChooser(intent, this.activity.getString(R.string.comm_email)));
    }
  }
}
