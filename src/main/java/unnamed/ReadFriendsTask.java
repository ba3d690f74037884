/*
 * Task that rereads the friend stores chosen by flags and then rebuilds the lists, with all its
 * work done in onCancel(). Bit 1 reads saved SNS friends into a new FriendsCache and hands it to
 * the presenter; bit 2 clears the current user's store through clearAll() and reads address-book
 * contacts into a new LocalFriendStore. It then calls the presenter's refresh() and, unless
 * isRunning() reports true, notifies listeners with position 1 and calls clearSelection().
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import java.util.Iterator;
import java.util.List;

class ReadFriendsTask extends AbstractTask {

    private int flags;
    
    ReadFriendsTask(int flags) {
        this.flags = flags;
    }


    private void readLocalFriends() {
        if (!isRunning()) {
            List contacts = ContactUtil.getInstance(DsmApp.getDbContext())
                    .getContacts(false);
            if (contacts != null) {
                LocalFriendStore localStore = new LocalFriendStore();
                Iterator iter = contacts.iterator();
                while (iter.hasNext()) {
                    // When isRunning() is true, the partly filled store is dropped without being
                    // handed over, so the presenter keeps its previous store.
                    if (isRunning())
                        return;
                    AddressBookContact contact = (AddressBookContact) iter.next();
                    localStore.addFriend(contact);
                }
                FriendPresenter presenter = AppHelper.getSessionCache().getFriendPresenter();
                presenter.handleAction(localStore);
            }
        }
    }

    private void readDsmFriends() {
        if (!isRunning()) {
            List friends = new SnsFriendsDao().loadFriends();
            if (friends != null) {
                FriendsCache store = new FriendsCache();
                Iterator iter  = (friends).iterator();
                while (iter.hasNext()) {
                    if (isRunning())
                        return;
                    SNSFriendsItem friend = (SNSFriendsItem) iter.next();
                    store.addItem(friend);
                }
                FriendPresenter presenter = AppHelper.getSessionCache().getFriendPresenter();
                presenter.handleEvent(store);
            }
        }
    }

    @Override
    protected void onExecute() {

    }

    @Override
    protected void onCancel() {
        if (1 == (flags & 1)) {
            Log.e("devlog", "==readDsmFriend==");
            readDsmFriends();
            // syncFriends() is called even when the read above returned early.
            AppHelper.getSessionCache().getFriendPresenter().syncFriends();
        }
        if (2 == (flags & 2)) {
            Log.e("devlog", "==readLocalFriend==");
            AppHelper.getCurrentUser().clearAll();
            readLocalFriends();
        }
        Log.e("devlog", "==sortAllFriends==");
        // Runs whatever the flags, rebuilding the lists from the stores the presenter now holds.
        AppHelper.getSessionCache().getFriendPresenter().refresh();
        if (isRunning())
            return;
        else {
            AppHelper.getSessionCache().getPositionCallback().setPosition(1);
            AppHelper.getSessionCache().clearSelection();
        }
    }
    
}
