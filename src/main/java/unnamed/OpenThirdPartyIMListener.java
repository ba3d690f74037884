/*
 * Dialog button listener on the invite-friends screen that opens ThirdpartyIMManagerActivity. The
 * intent is built on the application context, but it is started from the activity, so the new
 * screen joins the activity's task.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.dsm.messenger.ui.friend.InviteFriendsActivity;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdpartyIMManagerActivity;

/**
 * 开通第三方通信账户
 */
public class OpenThirdPartyIMListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity activity;

    public OpenThirdPartyIMListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), ThirdpartyIMManagerActivity.class);
        activity.startActivity(intent);
    }
}
