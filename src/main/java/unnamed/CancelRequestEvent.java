/*
 * Holds the attributes of a cancelRequest element in the jabber:cancelRequest:event namespace.
 * CancelRequestEventProvider fills the public fields, each starting as an empty string, and
 * toString joins the parsed fields into one line for logging.
 */
package unnamed;

import java.io.Serializable;

import org.jivesoftware.smack.packet.PacketExtension;

public class CancelRequestEvent implements Serializable, PacketExtension{
	
	public String userId = "";	
	public String fromUser = "";
    public String photoUrl = ""; 
    public String statusText = "";  	
    public String nickName = ""; 
    public String name = ""; 
    public String friendRequestID = ""; 
    public String result = "";
    public String extra = "";	
		
	@Override
	public String getElementName() {
		// CancelRequestEventProvider compares both the start tag and the end tag against this same
		// literal, so the two have to change together.
		return "cancelRequest";
	}

	@Override
	public String getNamespace() {
		return "jabber:cancelRequest:event";
	}

	@Override
	public String toXML() {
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
