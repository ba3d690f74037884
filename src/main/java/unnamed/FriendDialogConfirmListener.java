package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

/**
 * OK-button handler for the friend confirmation dialog: it passes the activity and the delete flag
 * captured from the button's tag to requestFollowerList.
 */
class FriendDialogConfirmListener
  implements DialogInterface.OnClickListener
{
  final FriendDeleteButtonListener listener;
  final boolean isDelete;

  FriendDialogConfirmListener(FriendDeleteButtonListener listener, boolean isDelete)
  {
    this.listener = listener;
    this.isDelete = isDelete;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    FriendsDetailsActivity.requestFollowerList(this.listener.activity, this.isDelete);
  }
}
