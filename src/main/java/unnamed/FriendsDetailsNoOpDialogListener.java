package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsNoOpDialogListener
  implements DialogInterface.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsNoOpDialogListener(FriendsDetailsActivity paramFriendsDetailsActivity)
  {
    this.activity = paramFriendsDetailsActivity;
  }

  /**
   * Does nothing; the dialog's own button handling closes it.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
