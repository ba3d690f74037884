/*
 * Holds one data item's id and type, with a payload built up by successive appends and read back
 * as a single string.
 */
package unnamed;

public class SyncData {

	private String id;
	
	private String type;
	
	private StringBuffer payload = new StringBuffer();

	public String getPayload() {
		return payload.toString();
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void appendPayload(String s) {
		payload.append(s);
	}

	public void setType(String type) {
		this.type = type;
	}
}
