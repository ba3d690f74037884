package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

/**
 * The no-argument Handler binds to the Looper of the thread that created the adapter, so these
 * cases run there.
 */
class TrendsAdapterHandler extends Handler {
    final TrendsAdapter adapter;
    TrendsAdapterHandler(TrendsAdapter adapter) {
        super();
        this.adapter=adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A page was merged. The UI is refreshed first, then the scroll message reports where
            // new items start.
            case 1:
                if (adapter.pageListener != null) {
                    adapter.pageListener.onOpen();
                }
                if (adapter.resultHandler != null) {
                    Message newMsg = adapter.resultHandler
                            .obtainMessage(14);
                    adapter.resultHandler.sendMessage(newMsg);
                }
                adapter.notifyDataSetChanged();
                adapter.sendScrollMessage();
                break;
            case 2:
                if (adapter.pageListener != null) {
                    adapter.pageListener.onOpen();
                }
                // Undoes the page advance from loadNextPage, never going below 1.
                if (adapter.pageNo > 1) {
                    adapter.pageNo--;
                }
                Toast.makeText(DsmApp.getContext(),
                        R.string.common_connect_no, Toast.LENGTH_SHORT).show();
                adapter.sendScrollMessage();
                break;
                // 删除一条记录消息
            case 10:
                // Removes the item locally, then reloads page 1, plus TrendsAdapter2's list if an
                // instance exists.
                this.adapter.items.remove(adapter.removePosition);
                adapter.notifyDataSetChanged();
                Toast.makeText(DsmApp.getContext(),
                        R.string.remove_success, Toast.LENGTH_LONG).show();
                adapter.reloadFirstPage();
                if (TrendsAdapter2.getInstance() != null) {
                    TrendsAdapter2.getInstance().reload();
                }
                break;
            // 删除失败消息
            case 11:
                Toast.makeText(DsmApp.getContext(), R.string.remove_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            case 111:
                if (adapter.listListener != null) {
                    adapter.listListener.onStart();
                }
                break;
            case 222:
                if (adapter.listListener != null) {
                    adapter.listListener.onFinish();
                }
                break;
            case 333:
                if (adapter.listListener != null) {
                    adapter.listListener.onProgress(adapter.newItemStart);
                }
                break;
            default:
                break;
        }
        // Every message, handled or not, is passed on afterwards.
        super.handleMessage(msg);
    }
}
