/*
 * On any dialog button, sets result code 3, finishes the activity and removes the room named by
 * the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.im.MultiUserChatManagerActivity;

public class LeaveGroupDialogListener implements DialogInterface.OnClickListener {
	final MultiUserChatManagerActivity activity;
	public LeaveGroupDialogListener(MultiUserChatManagerActivity multiUserChatManagerActivity)
	{
		activity=multiUserChatManagerActivity;
	}
	public void onClick(DialogInterface dialog, int which) {		
		activity.setResult(3);
		activity.finish();
		ThirdPartyImManager.getInstance().removeRoom(MultiUserChatManagerActivity.getChatName(activity));
	}
}
