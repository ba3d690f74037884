/*
 * Carries the result attribute of a newfeed element in the jabber:newfeed:event namespace.
 * FeedEventProvider sets it, and toString prints it as "FeedEvent [ result = ... ]".
 */
package unnamed;

import java.io.Serializable;

import org.jivesoftware.smack.packet.PacketExtension;

public class FeedEvent implements Serializable, PacketExtension{
	
	/**
	 * Starts empty, and becomes null if a parsed element lacks the attribute.
	 */
	private String result = "";
	
	public void setResult(String result) {
		this.result = result;
	}
	
	@Override
	public String getElementName() {
		return "newfeed";
	}

	@Override
	public String getNamespace() {
		return "jabber:newfeed:event";
	}

	@Override
	public String toXML() {
		return null;
	}
	
    @Override
    public String toString() {
        
        StringBuilder buf = new StringBuilder();
        buf.append("FeedEvent [");
        buf.append(" result = ").append(result).append(" ]");
        return buf.toString();
    }
}
