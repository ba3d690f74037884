package unnamed;

import android.content.DialogInterface;

/**
 * Positive button of confirmDelete; which is ignored because only that button uses this listener.
 */
class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

    final MessageListAdapter adapter;
    final ChatContact message;
    
    DeleteConfirmListener2(MessageListAdapter outer, ChatContact message) {
        adapter = outer;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        adapter.deleteMessage(message);
    }
}
