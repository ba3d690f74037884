package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsCallListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsCallListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  public void onClick(View paramView)
  {
    if (paramView.getTag() != null)
    {
      // The tag must be a String number, appended after tel: without escaping. CALL dials at once
      // and needs the CALL_PHONE permission.
      Uri localUri = Uri.parse("tel:" + (String)paramView.getTag());
      Intent localIntent = new Intent("android.intent.action.CALL", localUri);
      FriendsDetailsActivity.getHostContext(this.activity).startActivity(localIntent);
    }
  }
}
