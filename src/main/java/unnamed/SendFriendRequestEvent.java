/*
 * Holds the attributes of a sendfriendrequest element in the jabber:sendfriendrequest:event
 * namespace. SendFriendRequestEventProvider writes the public string fields directly, and toString
 * joins the parsed fields into one line for logging.
 */
package unnamed;

import java.io.Serializable;

import org.jivesoftware.smack.packet.PacketExtension;

public class SendFriendRequestEvent implements Serializable, PacketExtension{
	
	/**
	 * A primitive long, so unlike the string fields it starts at 0 rather than an empty string.
	 */
	public long localId;
	public String senderId = "";	
	public String fromUser = "";
    public String photoUrl = ""; 
    public String statusText = "";  	
    public String nickName = ""; 
    public String name = ""; 
    public String friendRequestID = ""; 
    public String result = "";
    public String extra = "";
		
	@Override
	public  String getElementName() {
		// SendFriendRequestEventProvider matches this literal on both the start tag and the end
		// tag.
		return "sendfriendrequest";
	}

	@Override
	public  String getNamespace() {
		return "jabber:sendfriendrequest:event";
	}

	@Override
	public  String toXML() {
        return null;
	}
	
    @Override
    public String toString() {
        
        StringBuilder buf = new StringBuilder();
        buf.append("FriendInviteEvent [");
        buf.append(" fromUser = ").append(fromUser);
        buf.append(" ,photoUrl=").append(photoUrl);
        buf.append(" ,statusText=").append(statusText);
        buf.append(" ,nickName=").append(nickName);
        buf.append(" ,name=").append(name);
        buf.append(" ,friendRequestID=").append(friendRequestID);
        buf.append(" ,result=").append(result).append(" ]");
        return buf.toString();
    }
	
	
}
