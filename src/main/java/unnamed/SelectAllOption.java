/*
 * Two constants, NONE and ALL, taken by FriendListView.makeSelect.
 */
package unnamed;

/**
 * 选择所有
 */
public enum SelectAllOption {
	NONE,
	ALL
}
