/*
 * Dialog click listener whose onClick does nothing: it keeps the chat activity but changes no
 * state and ignores which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class BlacklistCancelClickListener implements DialogInterface.OnClickListener {
  final ChatMessageActivity activity;

  public BlacklistCancelClickListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
