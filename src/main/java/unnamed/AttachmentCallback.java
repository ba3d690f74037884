/*
 * Contract an attachment view exposes so its message, list view, delivery status, file path and
 * transfer progress can be pushed into it.
 */
package unnamed;

import android.widget.ListView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

public interface AttachmentCallback {

    /**
     * Device width times 9/16, e.g. 1080 gives 607.
     */
    int imageHeight = DsmApp.getDeviceWidth() * 9 / 16;

    ChatMessage getMessage();

    void setListView(ListView listView);

    void setStatus(MessageDeliveryStatus status);

    void setProgress(int progress);

    void setPath(String path);

    void setMaxProgress(int max);

}
