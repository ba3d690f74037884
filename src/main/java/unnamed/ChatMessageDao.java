/*
 * Declares the storage operations for chat messages. They cover inserting a message and getting
 * its row id, deleting or updating by row id or message object, and changing status, file and
 * delivery fields keyed by server message id. They also cover unread counts, conversation
 * summaries, and filtered or keyed queries. Results use raw List, Map and HashMap types, so
 * callers must cast the elements themselves.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ChatMessageDao {

	public long insertChatMessage(ChatMessage chatMessageEvent);
	
	public void deleteChatMessage(long id);
	
	public void updateChatMessage(ChatMessage chatMessageEvent);
	
	public void deleteMessage(ChatMessage chatMessageEvent);
	
	public void markMessageDisplayed(ChatMessage chatMessageEvent);
	
	public List queryMessagesByFilter(String friendInfo, String messageType, String displayType);
	
	public List queryMessagesByPair(String userId, String friendId);
	
	public void updateMessageFields(String serverMsgId, String packetId, String status, String receiveTime);
	
	public void updateMessageStatus(String serverMsgId, String status);
	
	public void updateMessageFile(long id, String downloadUrl, String status);
	
	public HashMap getUnreadCountMap();
	
	public int getUnreadCount();
	
	public String queryMessageValue(String key, String value, String targetField);
	
	public BaseMsgData getConversation(String myNumber);
	
	public boolean hasMessage(String userNumber);
	
	public List getConversationList();
	
	public List queryMessagesBySelection(Map selectionMap);
	
}
