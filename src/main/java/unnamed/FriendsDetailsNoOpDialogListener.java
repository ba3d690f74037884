/*
 * Dialog button handler that ignores its click, so pressing the button only closes the dialog; the
 * stored activity is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsNoOpDialogListener
  implements DialogInterface.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsNoOpDialogListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
