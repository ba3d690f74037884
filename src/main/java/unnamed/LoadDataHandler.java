/*
 * Receives the list that LoadDataThread loads, under the bundle key "DATA". It shows a count
 * toast, appends the items to the activity's request list and redraws the list.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;

import java.util.List;

public class LoadDataHandler extends Handler {
    final SystemMessageActivity activity;

    public LoadDataHandler(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                ListHolder listHolder = (ListHolder) bundle.getSerializable("DATA");
                // A missing holder or a null list still shows the toast, with a count of 0, and
                // leaves the request list untouched.
                if (listHolder == null) {
                    SystemMessageActivity.showCountToast(this.activity, 0);
                    return;
                }
                List list = listHolder.getItems();
                if (list == null) {
                    SystemMessageActivity.showCountToast(this.activity, 0);
                    return;
                }
                SystemMessageActivity.showCountToast(this.activity, list.size());
                // Items are appended to whatever the list already holds; nothing is cleared first.
                SystemMessageActivity.getRequestList(this.activity).addAll(list);
                SystemMessageActivity.refreshList(this.activity, SystemMessageActivity.getRequestList(this.activity));
            }
        }
    }
}
