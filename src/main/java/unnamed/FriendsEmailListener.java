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

  public FriendsEmailListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  public void onClick(View paramView)
  {
    if (paramView.getTag() != null)
    {
      // The tag must be a String address. SENDTO with mailto: offers mail apps only, and the
      // chooser titled comm_email asks each time.
      Uri localUri = Uri.parse("mailto:" + (String)paramView.getTag());
      Intent localIntent = new Intent("android.intent.action.SENDTO", localUri);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(Intent.createChooser(localIntent, this.activity.getString(R.string.comm_email)));
    }
  }
}
