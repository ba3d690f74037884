package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;

/**
 * "Send message" button of the person page: opens the chat with this contact.
 */
public class FriendsSendMessageListener
  implements View.OnClickListener
{
  final FriendsDetailsActivity activity;

  public FriendsSendMessageListener(FriendsDetailsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    String name = FriendsDetailsActivity.getNameView(this.activity).getText().toString();
    // The tag holds the dsm id: an IM chat with the app user (category 2).
    if (view.getTag() != null)
    {
      MessageUtil.addRecentContact(name, (String)view.getTag(), 2);
      return;
    }
    // A local contact has no dsm id: an SMS chat (category 1) on its primary or first phone.
    FriendProfile profile = FriendsDetailsActivity.getProfile(this.activity);
    if (profile == null)
      return;
    String number = profile.getPrimaryPhone();
    if (TextUtils.isEmpty(number) && profile.getPhoneList() != null && !profile.getPhoneList().isEmpty())
      number = ((FriendProfileItem)profile.getPhoneList().get(0)).getItem();
    if (!TextUtils.isEmpty(number))
      MessageUtil.addRecentContact(name, PhoneNumbers.stripCountryCode(number), 1);
  }
}
