/*
 * Receives location results for a chat message. A null location posts codes 102 and 12 to the
 * activity's handler, which ChatMessageHandler turns into a GPS-unavailable toast and a message
 * list refresh. A non-null location passes the message m to dispatchChatMessage; the Location
 * object itself is not read here.
 */
package unnamed;

import android.location.Location;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.service.LocationListener;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * 获取地理位置回调类
 */
public class ChatLocationListener implements LocationListener {
    final ChatMessageActivity activity;

    public ChatLocationListener(ChatMessageActivity act) {
        super();
        activity = act;
    }

    /**
     * 获取地理位置返回结果
     */
    @Override
    public void getLocation(final Location loc, ChatMessage m) {
        if (loc == null) {
            ChatMessageActivity.getHandler(activity).sendEmptyMessage(102);
            ChatMessageActivity.getHandler(activity).sendEmptyMessage(12);
        } else {
            ChatMessageActivity.dispatchChatMessage(activity, m);
        }
    }
}
