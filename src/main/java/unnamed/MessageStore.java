package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract interface MessageStore
{
  public abstract List queryMessagesByUser(String jid, String dsmId, String userType);

  public abstract List getMessagesForContact(String jid, String dsmId);
  
  public abstract boolean containsMessages(String jid);
  
  public abstract List getAllMessages();
  
  public abstract void deleteMessage(ChatMessage chatMessage);
  
  public abstract long saveMessage(ChatMessage chatMessage);
  
  public abstract BaseMsgData loadDraft(String sessionId);
  
  public abstract void setMessageRead(ChatMessage chatMessage);
  
  public abstract void updateMessage(ChatMessage chatMessage);
  
  public abstract String getMessageId(String sessionId, String body, String date);
  
  public abstract List queryMessageByFriendNumber(Map condition);
  
  public abstract void deleteMessagesForContact(String jid, String dsmId);
  
  public abstract HashMap getUnreadUserMsgCount();
  
  public abstract int getUnreadMessageCountSum();
  
  public abstract void deleteMessageByID(long messageId);
  
  public abstract void saveDraft(String sessionId, String friend, String msg, String msgType);
  
  public abstract void upDateDraft(long draftId, String msg, String msgType);
}
