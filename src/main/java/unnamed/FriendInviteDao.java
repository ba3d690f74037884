/*
 * Declares how friend invites are inserted, fetched by sender and target or by user number, and
 * deleted by row id.
 */
package unnamed;

import java.util.List;

public interface FriendInviteDao {

	public long insertFriendInvite(SendFriendRequestEvent friendInviteEvent);
	
	public void deleteFriendInvite(long id);
	
	public SendFriendRequestEvent getFriendInvite(String senderId, String targetId);
	
	public List getFriendInvites(String userNumber);
	
}
