/*
 * Background task that, if cancelled before it executes, reloads message groups and collects the
 * conversations with new content under code 7. It pushes them to the MessageTabAdapter as a UI
 * refresh with code 17.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class ContactLoadTask extends AbstractTask {
    private Context context;
    /**
     * True from construction until onExecute runs; onCancel reloads only while it is still true.
     */
    private boolean pending = false;
    private MessageTabAdapter listener;

    public ContactLoadTask(MessageTabAdapter listener, Context context) {
        this.context = context;
        this.pending = true;
        this.listener = listener;
    }

    @Override
    protected void onExecute() {
        pending = false;
    }

	//重写onCancel方法
    @Override
    protected void onCancel() {
        // Any exception from loading or refreshing is logged and the refresh is skipped.
        try {
            if (pending) {
                MessageLogic msgLogic = MessageLogic.getInstance(context);
                List items;

                items = msgLogic
                        .collectConversationsWithNew(7,
                                msgLogic.loadGroups());
                MessageUtil.startUiRefresh(this.listener, 17,
                        items);
            }
        } catch (Exception e) {
            Log.e("ContactLoadTask", "Failed to load groups on cancel", e);
        }
    }
}
