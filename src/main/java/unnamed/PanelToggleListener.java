/*
 * Shows or hides the multi-user chat's attachment operations panel on each tap, and swaps the
 * accessories bar background to match.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class PanelToggleListener implements View.OnClickListener {
    final MultiUserChatActivity activity;

    public PanelToggleListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void onClick(View view) {
        if (MultiUserChatActivity.getOperateAccessoriesLayout(this.activity).getVisibility() == View.VISIBLE) {
            // 16777215 is 0x00FFFFFF, whose alpha is zero, so the background becomes fully
            // transparent.
            MultiUserChatActivity.getAccessoriesLayout(this.activity).setBackgroundColor(16777215);
            MultiUserChatActivity.getOperateAccessoriesLayout(this.activity).setVisibility(View.GONE);
        } else if (MultiUserChatActivity.getOperateAccessoriesLayout(this.activity).getVisibility() == View.GONE) {
            MultiUserChatActivity.getAccessoriesLayout(this.activity).setBackgroundResource(R.drawable.attach_bt);
            MultiUserChatActivity.getOperateAccessoriesLayout(this.activity).setVisibility(View.VISIBLE);
        }
    }
}
