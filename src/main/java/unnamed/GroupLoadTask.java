/*
 * Background task that, when cancelled before onExecute has run, loads conversations and filters
 * them with collectByTypeOne(1, ...). It hands the result to the adapter as UI refresh code 1.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class GroupLoadTask extends AbstractTask {
    private Context context;
    private boolean running5;
    private MessageTabAdapter listener;

    public GroupLoadTask(MessageTabAdapter listener, Context context) {
        this.running5 = false;
        this.context = context;
        // The flag ends up true, so onCancel stays armed until onExecute clears it.
        this.running5 = true;
        this.listener = listener;
    }

    @Override
    protected void onExecute() {
        running5 = false;
    }

    //重写onCancel方法
    @Override
    protected void onCancel() {
        // Exceptions from loading or refreshing are logged, skipping the refresh.
        try {
            if (running5) {
                MessageLogic msgLogic = MessageLogic.getInstance(context);
                List items;

                items = msgLogic.collectByTypeOne(1,
                        msgLogic.loadConversations());
                MessageUtil.startUiRefresh(this.listener, 1, items);
            }
        } catch (Exception e) {
            Log.e("GroupLoadTask", "Failed to load conversations on cancel", e);
        }
    }
}
