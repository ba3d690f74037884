package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.huawei.dsm.DsmApp;

import java.util.HashSet;
import java.util.List;

/**
 * Deletes the conversations chosen on the message-edit screen, off the UI thread: each goes the
 * way a single delete on the Message tab goes, then the tab's list and the edit list drop them.
 * The progress dialog shows meanwhile (ProgressHandler what 0 and 1).
 */
class RemoveTaskListener extends AbstractTask {

    final MessageListAdapter adapter;
    final ProgressDialog progressDialog;
    private final HashSet<Integer> selectedPositions;
    private final List<BaseMsgData> messages;
    private final List removed;
    private final Handler handler;

    RemoveTaskListener(MessageListAdapter adapter, HashSet<Integer> selectedPositions,
            List<BaseMsgData> messages, List removed) {
        this.adapter = adapter;
        this.selectedPositions = selectedPositions;
        this.messages = messages;
        this.removed = removed;
        this.progressDialog = new ProgressDialog(AppConfig.currentContext);
        this.handler = new ProgressHandler(this, Looper.getMainLooper());
    }

    @Override
    protected void onExecute() {
    }

    @Override
    protected void onCancel() {
        handler.sendEmptyMessage(0);
        MessageLogic.getInstance(DsmApp.getContext()).removeConversations(removed);
        MessageTabAdapter tab = MessageManager.getInstance().adapter;
        if (tab != null) {
            for (Object item : removed) {
                new MessageDeleteThread(tab, (BaseMsgData) item).run();
            }
            tab.sendUpdate(3, removed, null);
        }
        selectedPositions.clear();
        messages.removeAll(removed);
        handler.sendEmptyMessage(1);
    }
}
