/*
 * OK-button handler for the follow confirmation dialog: it passes the activity and the flag chosen
 * when the dialog was built to requestFriendState.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

class FollowDialogConfirmListener
  implements DialogInterface.OnClickListener
{
  final FriendsFollowButtonListener listener;
  /**
   * Copied from the follow button's Boolean tag; true means the contact is already followed, so
   * confirming asks to unfollow.
   */
  final boolean isDelete;

  FollowDialogConfirmListener(FriendsFollowButtonListener listener, boolean isDelete)
  {
    this.listener = listener;
    this.isDelete = isDelete;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    FriendsDetailsActivity.requestFriendState(this.listener.activity, this.isDelete);
  }
}
