/*
 * Collects one set of sync changes: a name, a count and lists of added, replaced and deleted
 * entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SyncChangeSet {

	private String name;
	
	private int count;
	
	/**
	 * The getters return these live lists, so callers fill them in place; count is set separately
	 * and is not derived from their sizes.
	 */
	private List added = new ArrayList();
	
	private List replaced = new ArrayList();
	
	private List deleted = new ArrayList();

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public List getAdded() {
		return added;
	}

	public List getReplaced() {
		return replaced;
	}

	public List getDeleted() {
		return deleted;
	}
	
	
}
