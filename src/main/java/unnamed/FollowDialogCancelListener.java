package unnamed;

import android.content.DialogInterface;

class FollowDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final FriendsFollowButtonListener listener;

  FollowDialogCancelListener(FriendsFollowButtonListener paramFriendsFollowButtonListener)
  {
    this.listener = paramFriendsFollowButtonListener;
  }

  /**
   * Cancel does nothing beyond the dialog's own dismissal.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
