/*
 * Hides the emoticon panel of the group chat when a view is tapped, and switches the panel button
 * back to its face icon.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class FacesPanelHideListener implements View.OnClickListener {
    final GroupChatMessageActivity activity;

    public FacesPanelHideListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void onClick(View view) {
        // The listener only acts while the panel is visible, so a tap while it is hidden leaves
        // the button icon alone.
        if (GroupChatMessageActivity.getFaceLayout(this.activity).getVisibility() == View.VISIBLE) {
            GroupChatMessageActivity.getFaceLayout(this.activity).setVisibility(View.GONE);
            GroupChatMessageActivity.getFaceButton(this.activity).setImageResource(R.drawable.im_chat_faces_selector);
        }
    }
}
