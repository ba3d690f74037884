/*
 * Sends the typed text of the group chat as a new chat message, and refuses taps that come less
 * than 2000 ms after the previous one.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class MultiUserChatSendListener implements View.OnClickListener {
	final MultiUserChatActivity activity;
	public MultiUserChatSendListener(MultiUserChatActivity activity)
	{
		this.activity=activity;
	}
	public void onClick(View v) {		
		long now = System.currentTimeMillis();
		// For example, a tap 1500 ms after the last one only shows the too-soon toast and leaves
		// the stored time unchanged.
		if(now - MultiUserChatActivity.getLastSendTime(activity) < 2000){
			MultiUserChatActivity.showToast(activity,activity.getString(R.string.im_send_time_short));
			return;
		}
		// The time is stored before the text is checked, so even an empty attempt starts a new
		// 2-second wait.
		MultiUserChatActivity.setLastSendTime(activity,now);

		String text = MultiUserChatActivity.getInputEdit(activity).getText().toString();
		if (text != null && text.length() != 0) { // 发送内容不能为空		
			ChatMessage msg = new ChatMessage();
			msg.setMessage(text);
			MultiUserChatActivity.sendChatMessage(activity,msg, false);		
		} else {
			MultiUserChatActivity.showToast(activity,activity.getString(R.string.im_send_text));
			Log.w("SendMessageListener", "send message is null");
		}
	}
}
