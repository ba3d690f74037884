package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsFollowButtonListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsFollowButtonListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  public void onClick(View paramView)
  {
    // Without interaction info no dialog opens. A finished request toasts blacklist or failure; an
    // unfinished one toasts that loading is in progress.
    if (FriendsDetailsActivity.getInteractionInfo(this.activity) == null)
    {
      if (FriendsDetailsActivity.isRequested(this.activity))
      {
        if (FriendsDetailsActivity.isInBlacklist(this.activity))
          Toast.makeText(FriendsDetailsActivity.getHostContext(this.activity), R.string.friend_in_blacklist, 0).show();
        else
          Toast.makeText(FriendsDetailsActivity.getHostContext(this.activity), R.string.get_friendinfo_failed, 0).show();
      }
      else
        Toast.makeText(FriendsDetailsActivity.getHostContext(this.activity), R.string.getting_friendinfo, 0).show();
    }
    else
    {
      // The tag must be a non-null Boolean or unboxing throws. True prompts to delete the follow,
      // false to add; the value goes to the confirm listener.
      Boolean localBoolean = (Boolean)paramView.getTag();
      String str;
      if (localBoolean.booleanValue())
        str = FriendsDetailsActivity.getHostContext(this.activity).getString(R.string.confirm_delete_follow);
      else
        str = FriendsDetailsActivity.getHostContext(this.activity).getString(R.string.confirm_add_follow);
      new AlertDialog.Builder(FriendsDetailsActivity.getHostContext(this.activity)).setTitle(str).setPositiveButton(R.string.ok, new FollowDialogConfirmListener(this, localBoolean)).setNegativeButton(R.string.cancel, new FollowDialogCancelListener(this)).show();
    }
  }
}
