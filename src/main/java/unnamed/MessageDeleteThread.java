package unnamed;

/**
 * Runs the category-specific removal off the UI thread, then posts what 0 to refreshHandler so the
 * unread state refreshes on the main thread. Categories without a case only refresh.
 */
class MessageDeleteThread extends Thread{

    final MessageListAdapter adapter;
    
    final  ChatContact message;
    
    MessageDeleteThread(MessageListAdapter outer, ChatContact byebye) {
        adapter = outer;
        message = byebye;
    }
    
    @Override
    public void run() {

        int type = message.getCategory();
        switch (type) {
            case 7:
                AvatarManager.getInstance().removeRoom( message.getAddressOrName());
                ChatService.notifyImChanged();
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                
                ChatService.notifyImChanged();
                
                if(message.isImportant()){
                    // remove draft if necessary
                    SqliteDraftDao.getInstance().deleteDraft(AppConfig.currentAccount,
                            message.getNumber());
                }

                AvatarManager.getInstance().removeFriend(
                        message.getNumber());
                break;
            case 1:
                ChatService.setPaused(true);
                // getSize() is the SMS session id, as in openChat.
                ChatService.deleteConversation(message.getSize() + "");

                break;
            default:
            // do nothing

        }

        adapter.refreshHandler.sendEmptyMessage(0);
    }
}
