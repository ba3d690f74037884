package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data base message manager.
 * 
 */
public class ChatMessageManager implements MessageStore
{
    /**
     * class name.
     */
    private static final String TAG = ChatMessageManager.class.getName();
    
    /**
     * Singleton instance.
     */
    private static MessageStore instance = null;
    
    /**
     * messageStore
     */
    private static ChatMessageDao messageStore;
    
    /**
     * Private so that instances come only from getInstance.
     */
    private ChatMessageManager()
    {
        
    }
    
    /**
     * Statement that a method is synchronized.
     * 
     * @return MessageManager interface.
     */
    public static synchronized MessageStore getInstance()
    {
        // Synchronized so concurrent first calls share one manager. The static store is checked on
        // its own, so it is created even when the manager already exists.
        if (null == instance)
        {
            instance = new ChatMessageManager();
        }
        if (null == messageStore)
        {
            messageStore = new ChatMessageImpl();
        }
        return instance;
    }
    

    /**
     * insert chat message to dB.
     * 
     * @param message ChatMessage
     * @return the store's result, -1 if the message is null
     */
    @Override
    public long insertMessage(ChatMessage message)
    {
        // -1 means nothing reached the store. Otherwise the store's result is returned unchanged.
        long count = -1L;
        if (null == message)
        {
            Log.e(TAG, "ChatMessage is Null");
        }
        else
        {
             count = messageStore.insertChatMessage(message);
           
        }
        return count;
    }
    
    /**
     * No argument checks here: all three values go straight to the store.
     */
    @Override
    public String findMessageId(String friendNumber, String time, String domainStr)
    {
        
        return messageStore.queryMessageValue(friendNumber, time, domainStr);
    }
    
    /**
     * Get the unread message counts.
     * 
     * @return HashMap of unread counts
     */
    @Override
    public HashMap getUnreadCounts()
    {
        return messageStore.getUnreadCountMap();
    }
    
    /**
     * Get the chat message by friend number and myService number.
     * 
     * @param friendNumber friend number.
     * @param myServiceNumber my number.
     * @return chat message .
     */
    @Override
    public List getMessagesByFriend(final String friendNumber, final String myServiceNumber)
    {
    	// A null, empty or whitespace-only friend number skips the store and yields null.
    	Log.i(TAG, "into method queryAllReadMsgByMucRoom");
        List list = null;
        if (null == friendNumber || "".equals(friendNumber.trim()))
        {
            Log.e(TAG, "friendNumber is null");
        }
        else
        {
            list = messageStore.queryMessagesByPair(friendNumber, myServiceNumber);
            if (null != list && 0 != list.size())
            {
                Log.i(TAG, "out method queryAllReadMsgByMucRoom");
            }
            else
            {
                // An empty result is turned into null, so callers test for null and never see an
                // empty list.
                list = null;
            }
        }
        return list;
    }
    
    @Override
    public List queryMessages(Map conditions)
    {
        return messageStore.queryMessagesBySelection(conditions);
    }
    


    /**
     * Delete the chat message by id.
     * 
     * @param id chatMessage Id.
     */
    @Override
    public void deleteMessageById(final long id)
    {
    	// The id goes to the store with no range check, unlike updateMessageContent.
    	messageStore.deleteChatMessage(id);
    }
    
    
    
    /**
     * Update the chat message's location.
     * 
     * @param id Message Id.
     * @param fileLocation The location of the chat message.
     * @param locationImage The location image.
     */
    @Override
    public void updateMessageContent(final long id, String fileLocation, 
    		String locationImage)
    {
        Log.i(TAG, "into method updateChatMessageLocation");
        // Zero and negative ids are only logged; only a positive id reaches the store.
        if (id <= 0)
        {
            Log.e(TAG, "id =" + id);
        }
        else
        {
            messageStore.updateMessageFile(id, fileLocation, locationImage);
            Log.i(TAG, "out method updateChatMessageLocation");
        }
    }
    
    /**
     * Update the chat message status.
     * 
     * @param messageId messageId.
     * @param status status.
     * @param friendNumber friend number.
     * @param myServiceNumber my number.
     */
    @Override
    public void insertRecord(String messageId, String status, String friendNumber, String myServiceNumber)
    {
        Log.i(TAG, "into method updateChatMessageStatus");
        // Only a null friend number is rejected. Empty strings, and a null messageId, status or
        // service number, are passed on.
        if (null == friendNumber)
        {
            Log.e(TAG, "friendNumber is null");
        }
        else
        {
                messageStore.updateMessageFields(messageId, status, friendNumber, myServiceNumber);
                Log.i(TAG, "out method updateChatMessageStatus");
            
        }
    }
    
    @Override
    public boolean hasMessages(String friendNumber)
    {
        return messageStore.hasMessage(friendNumber);
    }
    
    
    /**
     * Get the session by the friend number.
     * 
     * @param friendNumber String.
     */
    @Override
    public BaseMsgData getDraft(String friendNumber)
    {
        return messageStore.getConversation(friendNumber);
    }
    
    @Override
    public List getAllMessages()
    {
        return messageStore.getConversationList();
    }
    
    
    @Override
    public void updateMessage(ChatMessage message)
    {
        Log.i(TAG, "into method updateChatMessageFilePath");

        // A null message is logged and dropped. Any other message is handed to the store's
        // deleteMessage.
        if (null == message)
        {
            Log.e(TAG, "chatMessage is null");
        }
        else
        {
            messageStore.deleteMessage(message);
            Log.i(TAG, "out method updateChatMessageFilePath");
            
        }
    }
    
    
    @Override
    public void deleteMessagesByFriend(String friendNumber, String myServiceNumber)
    {
        // Null or zero-length numbers do nothing. A whitespace-only number passes, because it is
        // not trimmed as in getMessagesByFriend. The call made is updateMessageStatus.
        if ((null != friendNumber) && (0 != friendNumber.length()))
        {
        	messageStore.updateMessageStatus(friendNumber, myServiceNumber);
        }
    }
    
    
    
    
    /**
     * Query all chat message by friend and date.
     * 
     * @param friendNumber Friend number.
     * @param date Message date.
     * @param myAccount My count number.
     * @return List of messages, null if none.
     */
    @Override
    public List getMessagesBetween(final String friendNumber,
            String date, String myAccount)
    {
        Log.i(TAG, "into method queryAllReadMsgByFriendNumber");
        List list = null;
        // Same rule as getMessagesByFriend: a blank friend number returns null without querying.
        if (null == friendNumber || "".equals(friendNumber.trim()))
        {
            Log.e(TAG, "friendNumber is null");
        }
        else
        {
            list = messageStore.queryMessagesByFilter(friendNumber, date, myAccount);
            if (null != list && 0 != list.size())
            {
                Log.i(TAG, "out method queryAllReadMsgByFriendNumber");
            }
            else
            {
                // An empty result becomes null, matching getMessagesByFriend.
                list = null;
            }
        }
        return list;
    }
    
    
    /**
     * Get the unread count.
     * 
     * @return int unread count.
     */
    @Override
    public int getUnreadTotal()
    {
        return messageStore.getUnreadCount();
    }
    

    /**
     * Update the status of the chat message.
     * 
     * @param message chat message.
     */
    @Override
    public void markAsRead(ChatMessage message)
    {
        Log.i(TAG, "into method updateChatMessageStatus");
        // The whole message object goes to updateChatMessage; null is only logged.
        if (null == message)
        {
            Log.e(TAG, "chatMessage is null");
        }
        else
        {
        	messageStore.updateChatMessage(message);
            Log.i(TAG, "out method updateChatMessageStatus");
            
        }
    }
    
    
    
    
    /**
     * Update the attachment download state of the chat message.
     * 
     * @param message ChatMessage
     */
    @Override
    public void deleteMessage(ChatMessage message)
    {
        Log.i(TAG, "into method updateChatMessageAttachmentDownload");
        // A non-null message goes to markMessageDisplayed; null is only logged.
        if (null == message)
        {
            Log.e(TAG, "chatMessage is null");
        }
        else
        {
        	messageStore.markMessageDisplayed(message);
            Log.i(TAG, "out method updateChatMessageAttachmentDownload");
            
        }
        
    }

    /**
     * The manager under the name the group chat screen uses.
     */
    public static ChatMessageManager getMessageService()
    {
        return (ChatMessageManager) getInstance();
    }

    @Override
    public void updateStatus(ChatMessage message)
    {
        if (null != message)
        {
            messageStore.updateChatMessage(message);
        }
    }

    @Override
    public void updateDownloadState(ChatMessage message)
    {
        if (null != message && message.getId() > 0)
        {
            messageStore.updateMessageFile(message.getId(), message.getMessage(), message.getFilePath());
        }
    }
}
