/*
 * Confirm button of the delete conversation dialog: hands the chosen message to the adapter for
 * deletion.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteConversationConfirmListener implements DialogInterface.OnClickListener {

    final MessageTabAdapter adapter;
    final BaseMsgData message;
    
    DeleteConversationConfirmListener(MessageTabAdapter outer, BaseMsgData message) {
        adapter = outer;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The button index is ignored; any button using this listener deletes.
        adapter.deleteMessage(message);
    }
}
