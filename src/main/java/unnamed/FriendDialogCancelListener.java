/*
 * Cancel-button handler for the friend confirmation dialog; clicking it does nothing beyond
 * letting the dialog close.
 */
package unnamed;

import android.content.DialogInterface;

class FriendDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final FriendDeleteButtonListener listener;

  FriendDialogCancelListener(FriendDeleteButtonListener listener)
  {
    this.listener = listener;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
