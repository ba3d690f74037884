package unnamed;

public class AddressBookContact {
	/**
	 * An id of -1 means no matching contact was found.
	 */
	public long id = -1;
	public String account;
	public String name;
	public String number;
	public String remark;
	public boolean starred;
	public String email;
	/** The key the contact is listed under: its normalized number, else its email. */
	public String label;
}
