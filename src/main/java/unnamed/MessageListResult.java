/*
 * Serializable holder for a message list that starts empty; setItems replaces the list reference
 * itself.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageListResult implements Serializable {
    private List items = new ArrayList();

    public List getItems() {
        return this.items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
