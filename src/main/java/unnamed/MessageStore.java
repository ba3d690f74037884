/*
 * Persistence contract for chat messages: conversation queries, inserts, updates, deletions,
 * drafts and unread counts. ChatMessageCache uses getMessagesBetween for online user types and
 * getMessagesByFriend for other contacts.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract interface MessageStore
{
  /**
   * ChatMessageCache passes the name from ImMessageUtils.getUserTypeName as userType.
   */
  public abstract List getMessagesBetween(String jid, String dsmId, String userType);

  /**
   * ChatMessageCache passes the contact's JID and MessageUtil.getDsmId(), and treats a null or
   * empty result as no messages.
   */
  public abstract List getMessagesByFriend(String jid, String dsmId);
  
  public abstract boolean hasMessages(String jid);
  
  public abstract List getAllMessages();
  
  public abstract void deleteMessage(ChatMessage chatMessage);
  
  public abstract long insertMessage(ChatMessage chatMessage);
  
  public abstract BaseMsgData getDraft(String sessionId);
  
  public abstract void markAsRead(ChatMessage chatMessage);
  
  public abstract void updateMessage(ChatMessage chatMessage);
  
  public abstract String findMessageId(String sessionId, String body, String date);
  
  public abstract List queryMessages(Map condition);
  
  public abstract void deleteMessagesByFriend(String jid, String dsmId);
  
  public abstract HashMap getUnreadCounts();
  
  public abstract int getUnreadTotal();
  
  public abstract void deleteMessageById(long messageId);
  
  public abstract void insertRecord(String sessionId, String friend, String msg, String msgType);
  
  public abstract void updateMessageContent(long draftId, String msg, String msgType);

  /** Stores the message's status (sent, failed, received ...). */
  public abstract void updateStatus(ChatMessage chatMessage);

  /** Stores the message's file location and status after a download. */
  public abstract void updateDownloadState(ChatMessage chatMessage);
}
