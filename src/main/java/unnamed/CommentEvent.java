/*
 * Carries the single result attribute of a newcomment element in the jabber:comment:event
 * namespace. CommentEventProvider sets it through setResult, and toString prints it for logging.
 */
package unnamed;

import java.io.Serializable;

import org.jivesoftware.smack.packet.PacketExtension;

public class CommentEvent implements Serializable, PacketExtension{
	
	private String result = "";
	
	/**
	 * May receive null when the element has no result attribute, and that null replaces the empty
	 * default.
	 */
	public void setResult(String result) {
		this.result = result;
	}
	
	@Override
	public String getElementName() {
		return "newcomment";
	}

	@Override
	public String getNamespace() {
		return "jabber:comment:event";
	}

	@Override
	public String toXML() {
		return null;
	}
	
    @Override
    public String toString() {
        
        StringBuilder buf = new StringBuilder();
        buf.append("CommentEvent [");
        buf.append(" result = ").append(result).append(" ]");
        return buf.toString();
    }
}
