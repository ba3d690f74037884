/*
 * Pairs a contact's local id with its raw starred column value, as read by
 * ContactSource.getAllFriends.
 */
package unnamed;

public class StarredContact {
	public long id;
	public int starred;
	
	public StarredContact(long id, int starred) {
		this.id = id;
		this.starred = starred;
	}
}
