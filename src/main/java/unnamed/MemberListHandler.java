/*
 * Turns a message whose what is 1 and which carries the room's affiliates into MemberInfo entries
 * on the activity's member list. It then updates the member count label and refreshes the list.
 * All other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.ui.im.MultiUserChatManagerActivity;

import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.Affiliate;

public class MemberListHandler extends Handler {
	final MultiUserChatManagerActivity activity;
	public MemberListHandler(MultiUserChatManagerActivity multiUserChatManagerActivity) {
		super();
		activity=multiUserChatManagerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1: /* group member */
				List<Affiliate> list = (List<Affiliate>)msg.obj;
				if (list != null)
				{
					for (Affiliate o : list)
					{
						MemberInfo memberInfo = new MemberInfo();
						memberInfo.jid = o.getJid();
						memberInfo.nickname = o.getNick();
						// The account is the JID's local part, which the nickname lookup and the
						// list rows use.
						memberInfo.account = StringUtils.parseName(o.getJid());
						/* 昵称为空或为电话号码时, 使用联系人的昵称 */
						if (TextUtils.isEmpty(memberInfo.nickname) || PhoneNumberUtils.isGlobalPhoneNumber(memberInfo.nickname))
						{
							memberInfo.nickname = AppHelper.getCurrentUser().getNickname(memberInfo.account ,false);
						}
						// Adds to the activity's existing list; nothing here clears it first.
						MultiUserChatManagerActivity.getMembers(activity).add(memberInfo);
					}
					
					// The count is the received list's size, used as the format argument of the
					// activity's label.
					String number = String.format(MultiUserChatManagerActivity.getNumberLabel(activity), list.size());
					MultiUserChatManagerActivity.getNumberView(activity).setText(number);					
					MultiUserChatManagerActivity.refreshMemberList(activity);
				}
				else
				{
					Log.e("MultiUserChatManagerActivity", "error.List<Occupant> list is null.");
				}
				break;
			default:
				break;
		}
	}
}
