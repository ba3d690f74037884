/*
 * Receives the location result for a location chat message. With no fix it posts message 12 to the
 * activity's handler. Otherwise it sends the given message to the group through sendChatMessage
 * with true.
 */
package unnamed;

import android.location.Location;
import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.service.LocationListener;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class MultiUserChatLocationListener implements LocationListener {
    final MultiUserChatActivity activity;

    public MultiUserChatLocationListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void getLocation(Location location, ChatMessage chatMessage) {
        if (location == null) {
            MultiUserChatActivity.getMessageHandler(this.activity).sendEmptyMessage(12);
            return;
        }
        // chatMessage must be non-null once a location is present, since toString is called on it.
        Log.e("MultiUserChatActivity", "getLocation:" + chatMessage.toString());
        MultiUserChatActivity.sendChatMessage(this.activity, chatMessage, true);
    }
}
