/*
 * Keeps a name, a separately set value, and text gathered by appends; getText returns the appended
 * text, not value.
 */
package unnamed;

public class SyncText {

	private String name;
	
	private String value;
	
	private StringBuffer buffer = new StringBuffer();
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return buffer.toString();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void append(String s) {
		buffer.append(s);
	}
}
