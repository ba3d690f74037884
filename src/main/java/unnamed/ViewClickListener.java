/*
 * Forwards every click to ChatMessageActivity.onAccessoryClicked with the clicked view's id, so
 * one listener can serve many accessory buttons, told apart by id.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * view点击
 */
public class ViewClickListener implements View.OnClickListener {
    final ChatMessageActivity activity;

    public ViewClickListener(ChatMessageActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View v) {
        ChatMessageActivity.onAccessoryClicked(activity, v.getId());
    }
}
