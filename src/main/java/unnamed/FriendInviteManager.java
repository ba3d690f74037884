/*
 * Lazy singleton that stores friend invites through a SQLite-backed DAO. getInstance creates both
 * the instance and the shared static DAO. Since the constructor is private, every caller reaches
 * the invite methods through it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class FriendInviteManager
  implements FriendInviteService
{
  private static FriendInviteService instance;
  private static FriendInviteDao inviteDao;
  private static final String TAG = FriendInviteManager.class.getName();
  
  private FriendInviteManager() {}
  
  public static synchronized FriendInviteService getInstance()
  {
    if (instance == null) {
      instance = new FriendInviteManager();
    }
    if (inviteDao == null) {
      inviteDao = new SqliteFriendInviteDao();
    }
    return instance;
  }

  public long addInvite(SendFriendRequestEvent requestEvent)
  {
    // -1 marks both a null event and an invite already stored for the same senderId and fromUser
    // pair.
    long invalidId = -1L;
    if (requestEvent == null) {
      Log.e(TAG, "friendInviteEvent is Null");
      return invalidId;
    }
    Object originInvite = inviteDao.getFriendInvite(requestEvent.senderId, requestEvent.fromUser);
    if (originInvite != null)
      return invalidId;
    long inviteId = inviteDao.insertFriendInvite(requestEvent);

    return inviteId;
  }

  public List getInvites(String account) {
    // An empty or null account gives null rather than an empty list.
    if (TextUtils.isEmpty(account)) {
      return null;
    }
    return inviteDao.getFriendInvites(account);
  }

  public void removeInvite(long id) {
    inviteDao.deleteFriendInvite(id);
  }
}
