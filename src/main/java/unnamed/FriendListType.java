/*
 * Two list-type constants, TYPE_LIST_ALL and TYPE_LIST_ONLINE_OFFLINE, compared by identity.
 */
package unnamed;

public enum FriendListType {
	TYPE_LIST_ALL,
	TYPE_LIST_ONLINE_OFFLINE
}
