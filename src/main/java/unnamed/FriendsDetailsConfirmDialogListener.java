package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsConfirmDialogListener
  implements DialogInterface.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsConfirmDialogListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // Confirming toggles the blacklist state; which button was pressed is not checked.
    FriendsDetailsActivity.triggerToggleBlacklist(this.activity);
  }
}
