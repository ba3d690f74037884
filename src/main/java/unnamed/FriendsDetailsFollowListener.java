/*
 * Click handler for the details screen: any click passes the activity and its local contact id to
 * editContact, without looking at which view was clicked.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

public class FriendsDetailsFollowListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsDetailsFollowListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Opens the local contact in the contacts editor.
    FriendsDetailsActivity.editContact(this.activity, FriendsDetailsActivity.getLocalId(this.activity));
  }
}
