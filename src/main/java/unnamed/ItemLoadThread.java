package unnamed;

import java.util.List;

/**
 * Fills in the contact names of a freshly loaded conversation list off the UI thread: each row
 * that carries recipient ids (SMS threads) gets its name through MessageLogic.fillContactName.
 */
class ItemLoadThread extends Thread {
    final MessageLogic logic;
    final List items;

    ItemLoadThread(MessageLogic logic, List items) {
        this.logic = logic;
        this.items = items;
    }

    @Override
    public void run() {
        Object[] rows = items.toArray();
        for (Object row : rows) {
            BaseMsgData item = (BaseMsgData) row;
            if (item.getTag() != null) {
                logic.fillContactName(item);
            }
        }
    }
}
