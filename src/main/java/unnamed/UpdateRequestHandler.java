/*
 * Replaces one row of the system message list once a requester's profile arrives. The bundle
 * carries the row position as the string "index", the request as "reqInfo" and the profile as
 * "Info". The request takes the profile's name and photo, a new row is inflated from it and
 * swapped in at that position, and then the scroll view is refilled with the container.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;
import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;

public class UpdateRequestHandler extends Handler {
    final SystemMessageActivity activity;

    public UpdateRequestHandler(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String indexStr = bundle.getString("index");
                int index = -1;
                // A missing index stays -1 and skips the update. A non-numeric string throws
                // NumberFormatException.
                if (indexStr != null) {
                    index = Integer.parseInt(indexStr);
                }
                if (index >= 0) {
                    // When index is 0 or more, both "reqInfo" and "Info" must be present, because
                    // their fields are read without null checks.
                    SendFriendRequestEvent reqInfo = (SendFriendRequestEvent) bundle.getSerializable("reqInfo");
                    FriendInteractionInfo profile = (FriendInteractionInfo) bundle.getSerializable("Info");
                    reqInfo.name = profile.getName();
                    reqInfo.photoUrl = profile.getPhotoData();
                    View newItemView = SystemMessageActivity.inflateItemView(this.activity, reqInfo);
                    // The row is swapped only when a new view was inflated and both the container
                    // and the scroll view exist.
                    if (newItemView != null && SystemMessageActivity.getContainer(this.activity) != null && SystemMessageActivity.getScrollView(this.activity) != null) {
                        try {
                            // Removing and then adding at the same index keeps the row's place;
                            // index 2 stays the third child.
                            SystemMessageActivity.getContainer(this.activity).removeViewAt(index);
                            SystemMessageActivity.getContainer(this.activity).addView(newItemView, index);
                            // A ScrollView holds a single child, so it is emptied before the
                            // container is added back.
                            SystemMessageActivity.getScrollView(this.activity).removeAllViews();
                            SystemMessageActivity.getScrollView(this.activity).addView(SystemMessageActivity.getContainer(this.activity));
                        } catch (Exception e) {
                            Log.e("SystemMessageActivity", "---the view have been deleted before update----");
                        }
                    }
                }
            }
        }
    }
}
