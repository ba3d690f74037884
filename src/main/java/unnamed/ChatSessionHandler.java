/*
 * Keeps the message list of one open chat session in step with store, status and presence events,
 * and tells the UI through integer codes on uiHandler. onStatusChanged routes new messages to the
 * SMS path or the chat path, and each adds matching messages to the inherited cache and posts 12
 * or 0. Status and presence events for the current contact post 13, 14 or 11, or update a cached
 * message's status. contactInfo, set at construction or by setContactInfo, decides for each event
 * whether it belongs to this session.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.bean.MessageStatus;

import org.jivesoftware.smack.packet.Presence;

public class ChatSessionHandler  extends
ChatMessageCache implements StatusListener, MessageStatusListener, PresenceListener
{

    /**
     * TAG.
     */
private final String TAG = ChatSessionHandler.class.getName();
   
    
    /**
     * contact of this chat session
     */
private ChatContactInfo contactInfo = null;
    
public ChatSessionHandler(Handler handler, ChatContactInfo contact)
{
    this.uiHandler = handler;
    this.contactInfo = contact;
    // The store is the shared ChatMessageManager singleton, and the handler receives every UI
    // notification this class posts.
    this.messageStore = ChatMessageManager.getInstance();
}

    
    
/**
 * on Status Changed
 * 0: a ChatMessage is added (SMS or chat) and the chat list is refreshed.
 * 2: the deleted ChatMessage is removed from the list.
 * 3: the message list is reloaded.
 * 
 * @param what the action you want to do.
 * @param obj the message that change.
 */
@Override
public void onStatusChanged(int what, Object obj)
{  
    switch(what)
    {
    case 0:
    	if (null != obj && obj instanceof ChatMessage)
    	{
    		ChatMessage message = (ChatMessage) obj;
    		if ("sms".equals(message.getType()))
    		{
    			handleSmsMessage(message);
    		}
    		else
    		{            
    			handleChatMessage(message);
    		}
    	}
    	else
    	{
    		Log.e(TAG, "add Message is not ChatMessage.class");
    	}
    	break;
    case 2:
    	if (null != obj && obj instanceof ChatMessage)
    	{
    		ChatMessage message = (ChatMessage) obj;
    		removeMessage(message);
    	}
    	else
    	{
    		Log.e(TAG, "add Message is not ChatMessage.class");
    	}
    	break;
    case 3:
    	reload();
    	break;
    default:
    	Log.i(TAG, "message type is what =" + what);
    	break;
    }
}

private void handleChatMessage(ChatMessage message)
{
	// Sent messages are added and refresh code 0 is posted with no contact check.
	if ("send".equals(message.getMessageType()))
	{
		addMessage(message);
		uiHandler.sendEmptyMessage(0);
	}
	else if ("receive".equals(message.getMessageType()))
	{
		  // status records whether the received message belongs to the open contact. It stays
		  // false when contactInfo is null, or when the contact is neither an online user type nor
		  // user type 10.
		  boolean status = false;
		if (null != contactInfo)
		{
			if (ImMessageUtils.isOnlineUserType(contactInfo)
					|| contactInfo.getUserType() == 10)
			{
				String currentJid = contactInfo.getJid();
				
				String messageJid = message.getFriendNumber();
				// Reserved domains need an exact JID match. Other JIDs match when equal or when one is
				// the other with a domain or resource added, e.g. "alice" and "alice@host".
				if (ImMessageUtils.isReservedDomain(currentJid))
				{
					if (currentJid.equals(messageJid))
					{
						status = true;
					}
					
				}
				else if (null != messageJid && (ImMessageUtils.extendsJid(messageJid, currentJid)
						|| ImMessageUtils.extendsJid(currentJid, messageJid)))
				{
					status =  true;
				}
			}
		}
		
		if (status)
		{
			// Code 14 carrying the contact's JID is posted before the message is added, and
			// refresh code 0 follows.
			Message uiMsg = createMessage(contactInfo.getJid(), 14);
			uiHandler.sendMessage(uiMsg);
			addMessage(message);
			uiHandler.sendEmptyMessage(0);
		}
		else
		{
			// A received message for another contact is not cached here; it is handed to
			// ImMessageUtils.sendImBroadcast instead.
			ImMessageUtils.sendImBroadcast(DsmApp.getResourceContext(),message);
		}
	}
}



private Message createMessage(String jid, int what)
{
	Message msg = new Message();
    msg.obj = jid;
    msg.what = what;
    return msg;
} 
    
    
private void handleSmsMessage(ChatMessage message)
{
	if ("send".equals(message.getMessageType()))
	{
		addMessage(message);
		uiHandler.sendEmptyMessage(12);
	}
	else if ("receive".equals(message.getMessageType()))
	{
		if (null != contactInfo)
		{
			// SMS matching applies only to contacts that are not an online user type, and it is by
			// substring in either direction, e.g. "5551234" and "+15551234" match. A received SMS
			// that matches nothing is neither added nor broadcast.
			if (!ImMessageUtils.isOnlineUserType(contactInfo))
			{
				String currentJid = contactInfo.getJid();
				String messageJid = message.getFriendNumber();
				
				if (null != messageJid && (messageJid.indexOf(currentJid) >= 0
						|| currentJid.indexOf(messageJid) >= 0))
				{
					addMessage(message);
					uiHandler.sendEmptyMessage(12);
					// A background SmsIdSyncTask later sets the cached message's id to the row id
					// in the platform SMS store.
					new Thread(new SmsIdSyncTask(this, message)).start();
				}
			}
		}
	}
}

    /**
     * When the status is changed, the message will be notice.
     * 
     * @param messageStatus The status of message notify.
     */
    @Override
    public void onMessageStatusChanged(MessageStatus messageStatus)
    {
        // Codes 13 and 14 are forwarded only when the sender contains the contact's JID. Type -1
        // with a non-null status updates the first cached message that was not received, has the
        // same packet ID and whose friend number appears in the sender, then posts refresh 0. Any
        // other type only logs.
        if ((null != messageStatus)
                && (ImMessageUtils.isOnlineUserType(contactInfo)))
        {
            if (13 == messageStatus.getType())
            {
                if (messageStatus.getFrom().indexOf(
                        contactInfo.getJid()) >= 0)
                {
                	Message message = createMessage(contactInfo.getJid(), 13);
                	uiHandler.sendMessage(message);
                }
            }
            else if (14 == messageStatus.getType())
            {
                if (messageStatus.getFrom().indexOf(
                        contactInfo.getJid()) >= 0)
                {
                	Message message = createMessage(contactInfo.getJid(), 14);
                	uiHandler.sendMessage(message);
                }
            }
            else
            {
                boolean isMessageNotifyDeal = false;
                if (-1 == messageStatus.getType())
                {
                    if (null != messageStatus.getStatus() )
                    {
                        for (ChatMessage message : (Iterable<ChatMessage>) getMessages())
                        {
                           // The loop stops at the first match, so at most one cached message
                           // changes per notification.
                           if (!message.getMessageType().equals("receive")
                                  && (messageStatus.getPacketID()
                                          .equals(message.getPacketId()))
                                  && (messageStatus.getFrom().indexOf(
                                          message.getFriendNumber()) >= 0))
                            {
                                message.setStatus(messageStatus.getStatus());
                                uiHandler.sendEmptyMessage(0);
                                isMessageNotifyDeal = true;
                                    break;
                                
                            }
                        }
                    }
                }
                if (isMessageNotifyDeal)
                {
                    return;
                }
                else
                {
                    Log.i(TAG, "messageStatusNotify message is not in list");
                }
            }
        }
        else
        {
            Log.e(TAG, "messageStatus is Null or user is not DSMUser");
        }
    }

    
    /**
     * presenceChanged
     * @param presence presence
     */
    @Override
    public void onPresenceChanged(Presence presence)
    {
        // Presence from a sender that contains the contact's JID is posted as code 11 with the
        // Presence object, but only for online user types.
        if (null != presence
                && (presence.getFrom().indexOf(contactInfo.getJid()) >= 0)
                && ImMessageUtils.isOnlineUserType(contactInfo))
        {
            Message msg = new Message();
            msg.obj = presence;
            msg.what = 11;
            uiHandler.sendMessage(msg);
        }
    }
	public void setContactInfo(ChatContactInfo contactInfo)
	{
		// Later messages and events are matched against the new contact; messages already cached
		// stay.
		this.contactInfo = contactInfo;
		
	}
}
