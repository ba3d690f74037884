package unnamed;

import android.content.DialogInterface;

class FriendDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final FriendDeleteButtonListener listener;

  FriendDialogCancelListener(FriendDeleteButtonListener paramFriendDeleteButtonListener)
  {
    this.listener = paramFriendDeleteButtonListener;
  }

  /**
   * Cancel does nothing beyond the dialog's own dismissal.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
