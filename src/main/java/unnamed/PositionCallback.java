package unnamed;

/**
 * Receives an int position. The controller hands it out through getPositionCallback.
 */
public interface PositionCallback {
	/**
	 * 设置位置
	 * @param position 位置
	 */
	void setPosition(int position);
}
