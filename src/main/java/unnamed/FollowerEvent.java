/*
 * Carries the result attribute of a follower element in the jabber:follower:event namespace.
 * FollowerEventProvider fills it through setResult, and toString prints it for logging.
 */
package unnamed;

import java.io.Serializable;

import org.jivesoftware.smack.packet.PacketExtension;

public class FollowerEvent implements Serializable, PacketExtension{
	
	private String result = "";
	
	/**
	 * Accepts null, which toString then prints as the text null.
	 */
	public void setResult(String result) {
		this.result = result;
	}
	
	@Override
	public String getElementName() {
		return "follower";
	}

	@Override
	public String getNamespace() {
		return "jabber:follower:event";
	}

	@Override
	public String toXML() {
		 
		return null;
	}
	
    @Override
    public String toString() {
        
        StringBuilder buf = new StringBuilder();
        buf.append("FollowerEvent [");
        buf.append(" result = ").append(result).append(" ]");
        return buf.toString();
    }
}
