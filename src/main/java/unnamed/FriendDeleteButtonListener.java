/*
 * Click handler for the add/delete-friend button. Until interaction info has loaded, it only shows
 * a toast saying why nothing can happen. After that, it opens a confirmation dialog whose OK
 * button runs FriendDialogConfirmListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendDeleteButtonListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendDeleteButtonListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    // No interaction info yet. If nothing has been requested, the info is still loading. If a
    // request has been made, the toast says either that the contact is blacklisted or that loading
    // failed.
    if (FriendsDetailsActivity.getInteractionInfo(this.activity) == null)
    {
      if (FriendsDetailsActivity.isRequested(this.activity))
      {
        if (FriendsDetailsActivity.isInBlacklist(this.activity))
          Toast.makeText(FriendsDetailsActivity.getHostContext(this.activity), R.string.friend_in_blacklist, Toast.LENGTH_SHORT).show();
        else
          Toast.makeText(FriendsDetailsActivity.getHostContext(this.activity), R.string.get_friendinfo_failed, Toast.LENGTH_SHORT).show();
      }
      else
        Toast.makeText(FriendsDetailsActivity.getHostContext(this.activity), R.string.getting_friendinfo, Toast.LENGTH_SHORT).show();
    }
    else
    {
      // The view's tag must hold a Boolean; true means the contact is already a friend, so the
      // dialog asks whether to delete.
      Boolean isDelete = (Boolean)v.getTag();
      String title;
      if (isDelete.booleanValue())
        title = FriendsDetailsActivity.getHostContext(this.activity).getString(R.string.confirm_delete_friend);
      else
        title = FriendsDetailsActivity.getHostContext(this.activity).getString(R.string.confirm_add_friend);
      // The Boolean unboxes into the confirm listener; the cancel listener ignores its click.
      new AlertDialog.Builder(FriendsDetailsActivity.getHostContext(this.activity)).setTitle(title).setPositiveButton(R.string.ok, new FriendDialogConfirmListener(this, isDelete)).setNegativeButton(R.string.cancel, new FriendDialogCancelListener(this)).show();
    }
  }
}
