/*
 * Callbacks for a tap or a long press on a friend entry.
 */
package unnamed;

public interface FriendItemListener {
	public void onFriendItemClick(FriendInfo2 friendInfo2);

	public void onFriendItemLongClick(FriendInfo2 friendInfo2);
}
