/*
 * A background thread that deletes one conversation according to the message's category, then
 * signals the adapter's refreshHandler.
 */
package unnamed;

class MessageDeleteThread extends Thread{

    final MessageTabAdapter adapter;
    
    final  BaseMsgData message;
    
    MessageDeleteThread(MessageTabAdapter outer, BaseMsgData byebye) {
        adapter = outer;
        message = byebye;
    }
    
    @Override
    public void run() {

        int type = message.getCategory();
        switch (type) {
            case 7:
                // The room is keyed by address or name, unlike the friend branch below, which uses
                // the number.
                ThirdPartyImManager.getInstance().removeRoom( message.getAddressOrName());
                MessageUtil.notifyImChanged();
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                
                MessageUtil.notifyImChanged();
                
                // Only important messages have the current account's draft for this number deleted
                // before the friend is removed.
                if(message.isImportant()){
                    // remove draft if necessary
                    SqliteDraftDao.getInstance().deleteDraft(AppConfig.currentAccount,
                            message.getNumber());
                }

                ThirdPartyImManager.getInstance().removeFriend(
                        message.getNumber());
                break;
            case 1:
                MessageUtil.setPaused(true);
                // Here getSize() serves as the conversation key, converted to a String.
                MessageUtil.deleteConversation(message.getSize() + "");

                break;
            default:
            // do nothing

        }

        // This is sent for every category, including unmatched ones, so the refresh follows any
        // deletion attempt.
        adapter.refreshHandler.sendEmptyMessage(0);
    }
}
