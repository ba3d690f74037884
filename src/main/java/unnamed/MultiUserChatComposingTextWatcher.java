/*
 * Watches the group chat's input box. Each change refreshes the activity's input state. For user
 * types 1 to 3, the first non-empty text calls joinGroup on the chat's jid once, until
 * setComposingSent(false) allows it again.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class MultiUserChatComposingTextWatcher implements TextWatcher {
	MultiUserChatActivity activity;
	private boolean composingSent;
	private long lastTypingTime;
	public MultiUserChatComposingTextWatcher(MultiUserChatActivity activity) {
		this.activity = activity;
	}
	/**
	 * Passing false lets the next non-empty text make the joinGroup call again; true suppresses
	 * it.
	 */
	public void setComposingSent(boolean pComposingSet)
	{
		composingSent=pComposingSet;
	}
	public void afterTextChanged(Editable s) {
		MultiUserChatActivity.refreshInputState(activity);			
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		switch (MultiUserChatActivity.getContactInfo(activity).getUserType()) {
		case 1:
		case 2:
		case 3:
			/**
			 * Compute composing status for multi-user chat
			 */
			lastTypingTime = System.currentTimeMillis();
			// Text that becomes empty, e.g. after deleting everything, never triggers the call.
			if (!composingSent && !TextUtils.isEmpty(s)) {
				Log.v("MultiUserChatActivity",
						"Text Changed Send Composing Notification");
				MultiUserChatActivity.getMessageManager(activity).joinGroup(
						MultiUserChatActivity.getContactInfo(activity).getJid(),
						"");
				composingSent = true;
			}
			break;
		default:
			Log.i("MultiUserChatActivity", "user type is ="
					+ MultiUserChatActivity.getContactInfo(activity).getUserType());
			break;
		}
	}
}
