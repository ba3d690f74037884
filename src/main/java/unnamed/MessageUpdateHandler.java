/*
 * Applies list changes keyed by msg.what on the looper it is built with. 1 and 2 replace
 * messageList, 3 removes items from it, 4 replaces pinnedList and 100 clears it. 10 drops
 * blacklisted entries and 5 drops entries matching one phone number, and both also pass the
 * dropped items to MessageLogic removeConversations. An unknown what value changes no list but
 * still triggers the rebuild at the end.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the main looper and makes every change to the adapter's lists. After a message it
 * rebuilds displayList as pinnedList followed by messageList, redraws, and copies the result into
 * MessageManager contacts. Only what 5 with a null obj returns before that.
 */
class MessageUpdateHandler extends Handler {

    final MessageTabAdapter adapter;
    
    MessageUpdateHandler(MessageTabAdapter outer, Looper looper) {
        super(looper);
        adapter = outer;
    }

    @Override
    public void handleMessage(Message msg) {

        Object obj = msg.obj;

        switch (msg.what) {

            case 1:
            case 2:

                // A null obj leaves messageList unchanged and still falls through to the rebuild.
                if (obj != null) {
                    adapter.messageList.clear();
                    // obj must be a List, or the raw cast throws ClassCastException.
                    adapter.messageList.addAll((List) obj);
                }
                break;
            case 3:
                if (obj != null) {
                    // removeAll matches by equals, so every occurrence of each listed item is
                    // removed.
                    adapter.messageList.removeAll((List) obj);
                }
                break;
            case 100:
                adapter.pinnedList.clear();
                break;
            case 4:

                if (obj != null) {
                    adapter.pinnedList.clear();
                    adapter.pinnedList.addAll((List) obj);
                }
                
                break;
                
           
            case 10:

                 // Matches are collected first and removed in a second loop, so the index loop
                 // never skips an element because of a removal.
                 List removeContacts2 = new ArrayList();
                 
                 for (int i = 0; i < adapter.messageList.size(); i++) {
                     
                     BaseMsgData item = (BaseMsgData) adapter.messageList.get(i);
                     // Null entries are skipped, and each non-null item costs one blacklist lookup
                     // with the adapter's context.
                     if (item!=null&&BlacklistManager.isBlacklisted(item.getNumber(), adapter.context)) {
                         removeContacts2.add(item);
                     }
                      
                 } 
                    
                 // Removal goes by equals, taking the first occurrence of each collected item. The
                 // same list then goes to removeConversations even when it is empty.
                 for (int i = 0; i < removeContacts2.size(); i++) {
                     adapter.messageList.remove((BaseMsgData) removeContacts2
                                             .get(i));
                 }
                 
                // if there are a contacts to be delete.
                 MessageLogic.getInstance(adapter.context).removeConversations(removeContacts2);

                break;
                
            case 5:
                if (obj != null) {
                    String addresses[] = (String[]) obj;
                    // Only a one-element array is handled. An empty or longer array removes
                    // nothing but still rebuilds the display, and an obj that is not a String[]
                    // throws.
                    if (addresses != null && addresses.length == 1) {
                        // remove result is stored in the removeContacts list
                        List removeContacts = new ArrayList();
                       
                        // get the contacts should be removed from cache.
                        for (int i = 0; i < adapter.messageList.size(); i++) {
                            BaseMsgData item = (BaseMsgData) adapter.messageList.get(i);

                            for (int j = 0; j < addresses.length; j++) {
                                String address = addresses[j];

                                // Both numbers are normalized before comparing, so differently
                                // formatted forms of one number can match.
                                boolean shouldRemove = item != null && address != null;

                                if (shouldRemove) {
                                    String num1 = PhoneNumbers.normalizePhoneNumber(address);
                                    String num2 = PhoneNumbers.normalizePhoneNumber(item.getNumber());

                                    shouldRemove = num1.equals(num2);
                                }

                                if (shouldRemove) {
                                    removeContacts.add(item);
                                    // Stopping at the first matching address adds each item at
                                    // most once.
                                    break;
                                }
                            }
                        }

                        // if there are a contacts to be delete.
                        for (int i = 0; i < removeContacts.size(); i++) {
                            adapter.messageList.remove((BaseMsgData) removeContacts
                                    .get(i));
                        }

                        MessageLogic.getInstance(adapter.context).removeConversations(removeContacts);
                        
                    }
                } else {
                    // Returning here leaves displayList, the adapter's views and MessageManager
                    // contacts exactly as they were.
                    return;
                }
                break;

        }

        // cached merged list to display
        adapter.displayList.clear();

        // add in order, pinned items on top
        if (adapter.pinnedList.size() != 0) {
            // Pinned items go first, so an item held in both lists appears twice.
            adapter.displayList.addAll(adapter.pinnedList);
        }

        adapter.displayList.addAll(adapter.messageList);

        // This must follow the rebuild so the views read the new displayList.
        adapter.notifyDataSetChanged();
        
        // The contacts are refilled to mirror the display order. For example, pinned [A] and
        // messages [B, C] give [A, B, C].
        MessageManager.getInstance().contacts.clear();
        
        MessageManager.getInstance().contacts.addAll(adapter.displayList);
    }
}
