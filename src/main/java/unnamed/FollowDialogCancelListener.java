/*
 * Cancel-button handler for the follow confirmation dialog; its click does nothing, so pressing it
 * only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class FollowDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final FriendsFollowButtonListener listener;

  FollowDialogCancelListener(FriendsFollowButtonListener listener)
  {
    this.listener = listener;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
