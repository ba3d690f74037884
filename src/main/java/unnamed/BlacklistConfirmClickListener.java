/*
 * Dialog click listener that calls ChatMessageActivity.changeBlacklist for its chat activity on
 * the button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class BlacklistConfirmClickListener implements DialogInterface.OnClickListener {
  final ChatMessageActivity activity;

  public BlacklistConfirmClickListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The which argument is ignored.
    ChatMessageActivity.changeBlacklist(activity);
  }
}
