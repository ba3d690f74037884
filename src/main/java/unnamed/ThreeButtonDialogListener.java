/*
 * Forwards the tapped item of a three-item dialog to the owning adapter for one message.
 */
package unnamed;

import android.content.DialogInterface;

class ThreeButtonDialogListener implements DialogInterface.OnClickListener {
    final MessageTabAdapter owner;
    final BaseMsgData item;

    ThreeButtonDialogListener(MessageTabAdapter owner, BaseMsgData item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0 opens the chat, 1 calls openChatByType, and 2 asks to confirm deletion. Any other
        // index does nothing.
        switch (which) {
            case 0:
                this.owner.openChat(this.item);
                return;
            case 1:
                this.owner.openChatByType(this.item);
                return;
            case 2:
                this.owner.confirmDelete(this.item);
                return;
            default:
                return;
        }
    }
}
