/*
 * Routes the index chosen in a row's dialog menu to the adapter for one captured message. Index 0
 * opens the chat, 1 and 2 pass the stored label resource ids to the contact and blacklist
 * handlers, 3 dials the number, and 4 asks for delete confirmation. Any other index does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class ItemMenuClickListener implements DialogInterface.OnClickListener {

    final MessageTabAdapter adapter;
    final BaseMsgData message;
    final int openLabelRes;
    final int blacklistLabelRes;
    final ThirdPartyIMService blacklistManager;
    
    ItemMenuClickListener(MessageTabAdapter outer, BaseMsgData byebye, int openLabelRes,
            int blacklistLabelRes, ThirdPartyIMService blacklistManager) {
        adapter = outer;
        message = byebye;
        this.openLabelRes = openLabelRes;
        this.blacklistLabelRes = blacklistLabelRes;
        this.blacklistManager = blacklistManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
        case 0:
            adapter.openChat(message);
            break;
        // item 2
        case 1:
            adapter.handleContactAction(openLabelRes, message);
            break;
        // item 3: add or remove black list
        case 2:
            adapter.handleBlacklistAction(blacklistLabelRes, message,blacklistManager);
            break;
        case 3:
            // Without an available SIM the tap does nothing. Otherwise the number is first passed
            // through the current user's getHeader before dialing.
            if (MessageUtil.checkSimAvailable()) {
                // call phone number
                CommunicationLogPanel.getInstance().dialNumber( AppHelper.getCurrentUser()
                        .getHeader(  message.getNumber()));
            } 

            break;
        case 4:
            adapter.confirmDelete(message);
            break;
        default:
            break;
        }
    }
}
