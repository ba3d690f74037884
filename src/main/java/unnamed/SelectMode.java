/*
 * Three selection modes, taken by FriendListView's setStyle and getFriendListView.
 */
package unnamed;

/**
 * 在列表中选中的模式
 */
public enum SelectMode {
	DEFAULT,
	SELECT_SINGLE,
	SELECT_MULTIPLE
}
