/*
 * Forwards the tapped item of a five-item dialog to the owning adapter for one message, adding a
 * dial item before delete.
 */
package unnamed;

import android.content.DialogInterface;

class ExtendedActionDialogListener implements DialogInterface.OnClickListener {
    final MessageTabAdapter owner;
    final BaseMsgData item;
    final int mode;
    final int option;
    final ThirdPartyIMService target;

    ExtendedActionDialogListener(MessageTabAdapter owner, BaseMsgData item, int mode, int option, ThirdPartyIMService target) {
        this.owner = owner;
        this.item = item;
        this.mode = mode;
        this.option = option;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0 opens the chat, 1 runs the contact action with mode, 2 runs the blacklist action with
        // option and target, 3 dials the message's number, and 4 asks to confirm deletion. Other
        // indexes are ignored.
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
                // The number is dialed only when MessageUtil reports the SIM as available;
                // otherwise the tap does nothing.
                if (MessageUtil.checkSimAvailable()) {
                    CommunicationLogPanel.getInstance().dialNumber(this.item.getNumber());
                    return;
                }
                return;
            case 4:
                this.owner.confirmDelete(this.item);
                return;
            default:
                return;
        }
    }
}
