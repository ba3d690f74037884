/*
 * On click, passes the contact's name and JID to MessageUtil.chooseNumberAndAct, with 2 when
 * ImMessageUtils.isSmsContact holds for the contact and 1 otherwise.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * 分享联系人
 */
public class ShareContactListener implements View.OnClickListener {
    final ChatMessageActivity activity;

    public ShareContactListener(ChatMessageActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View v) {
        MessageUtil.chooseNumberAndAct(ChatMessageActivity.getContactInfo(activity).getName(),
                ChatMessageActivity.getContactInfo(activity).getJid(),
                ImMessageUtils.isSmsContact(ChatMessageActivity.getContactInfo(activity)) ? 2 : 1);
    }
}
