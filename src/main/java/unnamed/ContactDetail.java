/*
 * Mutable holder for one contact's details, filled field by field by its users such as
 * ContactSource.buildContact; the map fields start as empty TreeMaps, so they iterate in key
 * order, while arrays and strings stay null until set.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

public class ContactDetail {
	public long id;
	public String name;
	public String[] otherNames;
	public String phone;
	public String email;
	public Map phoneMap = new TreeMap();
	public String[] otherPhones;
	public Map emailMap = new TreeMap();
	public String[] otherEmails;
	public String[] organizations;
	public String[] addresses;
	public Map organizationMap = new TreeMap();
	public String[] notes;
	public String[] extraValues;
	public Map extraMap = new TreeMap();
	public Map attributeMap = new TreeMap();
	public int state;
	/** Starred flag, sent as the extra property X-star. */
	public int type;
}
