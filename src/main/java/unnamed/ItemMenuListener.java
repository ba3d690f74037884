/*
 * A two-entry row menu handler: index 0 opens the chat for the captured message, index 1 asks the
 * adapter to confirm deletion, and any other index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

class ItemMenuListener implements DialogInterface.OnClickListener {

    final MessageTabAdapter adapter;
    final BaseMsgData message;
    
    ItemMenuListener(MessageTabAdapter outer, BaseMsgData byebye) {
        adapter = outer;
        message = byebye;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {

        case 0:
            adapter.openChat(message);
            break;
        case 1:
            adapter.confirmDelete(message);
            break;
        default:
            break;
        }
    }
}
