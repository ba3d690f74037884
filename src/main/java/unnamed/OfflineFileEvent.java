package unnamed;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Describes a file sent as an <offlinefile/> extension. Unlike the other events, it writes its own
 * XML.
 */
public class OfflineFileEvent implements PacketExtension {

	private String url;

	private String name;

	private String length;

	public OfflineFileEvent() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}
	
	@Override
	public String getElementName() {
		return "offlinefile";
	}

	@Override
	public String getNamespace() {
		return "jabber:offlinefile:event";
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("OfflineFileEvent [");
		buf.append(" url = ").append(url);
		buf.append(" ,name=").append(name);
		buf.append(" ,length=").append(length).append(" ]");
		return buf.toString();
	}

	@Override
	public String toXML() {
		// The url is XML-escaped; the other values are appended as they are, and a null field is written as the text
		// "null". The name arrives URL-encoded from OfflineFileMessages, so quotes, ampersands and
		// angle brackets in it appear as %-escapes.
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName()).append(" xmlns=\"")
				.append(getNamespace()).append("\"");
		buf.append(" url=\"").append(StringUtils.escapeForXML(url)).append("\"");
		buf.append(" name=\"").append(name).append("\"");
		buf.append(" length=\"").append(length).append("\"");

		buf.append("/>");
		return buf.toString();
	}

}
