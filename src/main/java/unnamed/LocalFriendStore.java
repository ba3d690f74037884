/*
 * Synchronized holder of address-book contacts, split by whether the contact has a number:
 * contacts with a number go into the linked map and contacts without one into the unlinked map.
 * Both maps are keyed by label, so a later contact with the same label replaces the earlier one,
 * and null contacts or null labels are ignored. The listing methods return copies.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LocalFriendStore{
	
    private Map linkedFriends;
    private Map unlinkedFriends;
    
    public LocalFriendStore()
    {
      this.linkedFriends = new HashMap();
      this.unlinkedFriends = new HashMap();
    }

    synchronized List listLinked() {
        return new LinkedList(this.linkedFriends.values());
      }
      
      synchronized void addFriend(AddressBookContact friend)
      {
        if (friend != null) {
          String label = friend.label;
          if (label != null)
            if (friend.number == null)
              this.unlinkedFriends.put(label, friend);
            else
              this.linkedFriends.put(label, friend);
        }
      }
      
      synchronized List listUnlinked()
      {
        return new LinkedList(this.unlinkedFriends.values());
      }

	public synchronized void clear() {
		unlinkedFriends.clear();
		linkedFriends.clear();
	}
}
