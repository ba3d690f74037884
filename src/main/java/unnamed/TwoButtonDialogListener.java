/*
 * Forwards the tapped item of a two-item dialog to the owning adapter for one message.
 */
package unnamed;

import android.content.DialogInterface;

class TwoButtonDialogListener implements DialogInterface.OnClickListener {
    final MessageTabAdapter owner;
    final BaseMsgData item;

    TwoButtonDialogListener(MessageTabAdapter owner, BaseMsgData item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0 opens the chat and 1 asks to confirm deletion. Any other index does nothing.
        switch (which) {
            case 0:
                this.owner.openChat(this.item);
                return;
            case 1:
                this.owner.confirmDelete(this.item);
                return;
            default:
                return;
        }
    }
}
