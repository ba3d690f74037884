/*
 * Task that keeps its own copy of a record list and, when cancelled before execution, sorts the
 * list and sends it to the adapter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SendListTask extends AbstractTask {
    private List items = new ArrayList();
    private boolean pending = false;
    private int type = 0;
    private MessageTabAdapter listener;

    /**
     * The given list's elements are copied into this task's own list, so later adds or removes on
     * the caller's list don't reach it. A null or empty list leaves the copy empty.
     */
    public SendListTask(MessageTabAdapter listener, int type, List items) {
        this.type = type;
        this.listener = listener;
        this.pending = true;
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    @Override
    public void onExecute() {
        pending = false;
        items.clear();
    }

    @Override
    protected void onCancel() {
        try {
            // The update code is 9 for type 9 and 1 for any other type. Any exception is caught
            // and ignored.
            this.items = CommunicationLogPanel.getInstance().sortRecords(items);
            if (this.pending && this.listener != null) {
                if (this.type == 9) {
                    this.listener.sendUpdate(9, this.items, null);
                } else {
                    this.listener.sendUpdate(1, this.items, null);
                }
            }
        } catch (Exception e) {
        }
    }
}
