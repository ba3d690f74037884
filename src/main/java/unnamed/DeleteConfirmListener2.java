package unnamed;

import android.content.DialogInterface;

/**
 * Positive button of confirmDelete; which is ignored because only that button uses this listener.
 */
class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

    final MessageListAdapter2 adapter;
    final BaseMsgData message;
    
    DeleteConfirmListener2(MessageListAdapter2 outer, BaseMsgData message) {
        adapter = outer;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        adapter.deleteMessage(message);
    }
}
