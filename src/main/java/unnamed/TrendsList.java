/*
 * Serializable holder of a raw item list that starts empty; setItems replaces the reference.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendsList implements Serializable {

	private List items = new ArrayList();

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

}
