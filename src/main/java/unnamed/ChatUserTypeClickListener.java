/*
 * Reacts to a tap on the chat's contact according to user type. Types 1 to 5 open a number
 * chooser, types 6 to 9 open the friend details screen, and any other type is only logged.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class ChatUserTypeClickListener implements View.OnClickListener {
  final ChatMessageActivity activity;

  public ChatUserTypeClickListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (ChatMessageActivity.getContactInfo(activity).getUserType()) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        // The last argument is 2 when ImMessageUtils treats the contact as an online user type,
        // and 1 otherwise.
        MessageUtil.chooseNumberAndAct(ChatMessageActivity.getContactInfo(activity).getName(),
            ChatMessageActivity.getContactInfo(activity).getJid(), ImMessageUtils.isOnlineUserType(ChatMessageActivity
                .getContactInfo(activity)) ? 2
                : 1);
        return;
      case 6:
      case 7:
      case 8:
      case 9:
        // The user type is passed along, so the details screen receives the same value that chose
        // this branch.
        ChatMessageActivity.showFriendDetails(activity, ChatMessageActivity.getContactInfo(activity).getJid(),
            ChatMessageActivity.getContactInfo(activity).getUserType());
        return;
      default:
        Log.i(ChatMessageActivity.getLogTag(),
            (new StringBuilder()).append("user type is =").append(ChatMessageActivity.getContactInfo(activity).getUserType())
                .toString());
        return;
    }
  }
}
