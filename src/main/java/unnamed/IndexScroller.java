package unnamed;

/**
 * 索引滑动
 */
public interface IndexScroller {

	/**
	 * 滑动到指定的索引
	 * @param index 指定的数值
	 */
	void scrolltoIndex(int index);

	/**
	 * 滑动到字母
	 * @param key 指定字母
	 */
	void scrolltoIndexByKey(String key);

}
