/*
 * Holds a header's name, size and type; the type can be set but not read back.
 */
package unnamed;

public class SyncHeader {

	private String name;
	
	private int size;
	
	private String type;

	public String getName() {
		return name;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
