/*
 * Task that, if cancelled before execution, fetches IM conversations for the stored key and sends
 * them to the adapter as refresh code 2.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class ListQueryTask extends AbstractTask {
    private Context context;
    private boolean running3 = false;
    private MessageTabAdapter listener;
    private String key;

    public ListQueryTask(MessageTabAdapter listener, Context context, String key) {
        this.running3 = true;
        this.listener = listener;
        this.context = context;
        this.key = key;
    }

    @Override
    protected void onExecute() {
        running3 = false;
    }

    //重写onCancel方法
    @Override
    protected void onCancel() {
        // Any exception from the lookup or refresh is caught and dropped without logging, and no
        // refresh happens.
        try {
            if (running3) {
                MessageLogic msgLogic = MessageLogic.getInstance(context);
                List items = null;
                items = msgLogic.getImConversations(key);

                MessageUtil.startUiRefresh(this.listener,
                        2, items);
            }
        } catch (Exception e) {
        }
    }
}
