package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsConfirmDialogListener
  implements DialogInterface.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsConfirmDialogListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Confirming toggles the blacklist state; which button was pressed is not checked.
    FriendsDetailsActivity.triggerToggleBlacklist(this.activity);
  }
}
