package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * The pending friend requests that LoadDataThread hands to the system-message screen in a Bundle.
 */
public class ListHolder implements Serializable {

    private List<SendFriendRequestEvent> items;

    public List<SendFriendRequestEvent> getItems() {
        return items;
    }

    public void setItems(List<SendFriendRequestEvent> items) {
        this.items = items;
    }
}
