/*
 * Forwards a tapped view's id to the multi-user chat's attachment handling, so buttons whose ids
 * are the attachment menu ids share the dialogs' handler.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class ViewIdClickListener implements View.OnClickListener {
    final MultiUserChatActivity activity;

    public ViewIdClickListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void onClick(View view) {
        MultiUserChatActivity.handleAttachmentFromMenu(this.activity, view.getId());
    }
}
