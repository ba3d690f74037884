/*
 * Dialog button listener for MultiUserChatManagerActivity; its click runs no code of its own, so
 * pressing it changes nothing in the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.im.MultiUserChatManagerActivity;

public class LeaveGroupCancelListener implements DialogInterface.OnClickListener {
	final MultiUserChatManagerActivity activity;
	public LeaveGroupCancelListener(MultiUserChatManagerActivity multiUserChatManagerActivity)
	{
		activity=multiUserChatManagerActivity;
	}
	public void onClick(DialogInterface dialog, int which) {		
	}
}
