/*
 * Serializable name and value pair; PageItemClickListener uses name as a topic.
 */
package unnamed;

import java.io.Serializable;

public class ItemData implements Serializable {
	public String name;
	public String value;
}
