/*
 * Dialog click listener that walks the given message list and calls markMessageRead on the
 * activity's IM manager for each entry, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class DeleteMessagesListener implements DialogInterface.OnClickListener {
  final ChatMessageActivity activity;
  final ArrayList messages;

  public DeleteMessagesListener(ChatMessageActivity activity, ArrayList messages) {
    this.activity = activity;
    this.messages = messages;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // An empty list returns at once; items are cast to ChatMessage, so any other element type
    // throws ClassCastException.
    Iterator iterator = messages.iterator();
    do {
      if (!iterator.hasNext()) {
        return;
      }
      ChatMessage chatmessage = (ChatMessage) iterator.next();
      // deleting also cancels the message's pending file transfer
      ChatMessageActivity.getImManager(activity).markMessageRead(chatmessage);
    } while (true);
  }
}
