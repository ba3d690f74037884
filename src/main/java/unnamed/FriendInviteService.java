/*
 * Adds, lists by account and removes stored friend invites, each one identified by a long id.
 */
package unnamed;

import java.util.List;

public interface FriendInviteService {

	public long addInvite(SendFriendRequestEvent friendInviteEvent);

	public List getInvites(String account);

	public void removeInvite(long inviteId);
}
