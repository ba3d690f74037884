/*
 * Forwards the tapped item of a four-item dialog to the owning adapter, for one stored message.
 */
package unnamed;

import android.content.DialogInterface;

class ActionDialogListener implements DialogInterface.OnClickListener {
    final MessageTabAdapter owner;
    final BaseMsgData item;
    final int mode;
    final int option;
    final ThirdPartyIMService target;

    ActionDialogListener(MessageTabAdapter owner, BaseMsgData item, int mode, int option, ThirdPartyIMService target) {
        this.owner = owner;
        this.item = item;
        this.mode = mode;
        this.option = option;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index. 0 opens the chat, 1 runs the contact action with mode,
        // 2 runs the blacklist action with option and target, and 3 asks to confirm deletion. Any
        // other index does nothing.
        switch (which) {
            case 0:
                this.owner.openChat(this.item);
                return;
            case 1:
                this.owner.handleContactAction(this.mode, this.item);
                return;
            case 2:
                this.owner.handleBlacklistAction(this.option, this.item, this.target);
                return;
            case 3:
                this.owner.confirmDelete(this.item);
                return;
            default:
                return;
        }
    }
}
