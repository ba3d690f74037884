/*
 * Handler, bound to the looper of the thread that creates it, that applies records loaded by
 * CommunicationAdapter.loadRecords: it copies the TrendsList items from the "DATA" entry into
 * displayList and has the adapter re-sort them.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class CommunicationAdapterHandler extends Handler {

    final CommunicationAdapter adapter;

    CommunicationAdapterHandler(CommunicationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            TrendsList list = (TrendsList) bundle.getSerializable("DATA");
            if (list != null) {
                List items = list.getItems();
                adapter.displayList.clear();
                adapter.displayList.addAll(items);
                adapter.refreshDisplayList();
            }
        }
        // Runs for every message, so the list redraws even when the bundle carried no data.
        adapter.notifyDataSetChanged();
    }
}
