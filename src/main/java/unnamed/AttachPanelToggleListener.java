/*
 * Toggles the accessories operation panel on each click: a visible panel is hidden and the
 * accessories layout gets the color 0xffffff as its background, while a gone panel is shown and
 * the layout gets the attach_bt drawable. All views are reached through static accessors on
 * ChatMessageActivity.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * 附件栏切换
 */
public class AttachPanelToggleListener implements View.OnClickListener {
    final ChatMessageActivity activity;

    public AttachPanelToggleListener(ChatMessageActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // A panel in the INVISIBLE state matches neither branch, so a click then changes nothing.
        if (ChatMessageActivity.getOperateAccessoriesLayout(activity).getVisibility() == View.VISIBLE) {
            ChatMessageActivity.getAccessoriesLayout(activity).setBackgroundColor(0xffffff);
            ChatMessageActivity.getOperateAccessoriesLayout(activity).setVisibility(View.GONE);
        } else if (ChatMessageActivity.getOperateAccessoriesLayout(activity).getVisibility() == View.GONE) {
            ChatMessageActivity.getAccessoriesLayout(activity).setBackgroundResource(R.drawable.attach_bt);
            ChatMessageActivity.getOperateAccessoriesLayout(activity).setVisibility(View.VISIBLE);
        }
    }
}
