/*
 * Handles a dialog button click with an empty body, so choosing that button runs no code of its
 * own beyond what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class ClearChatCancelListener implements DialogInterface.OnClickListener {
  final ChatMessageActivity activity;

  public ClearChatCancelListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
