/*
 * Callback for a chat message event, with its direction and number.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

public interface ChatMessageListener {

	void onMessageEvent(ChatMessage chatMessage, boolean isSend, String number);
}
