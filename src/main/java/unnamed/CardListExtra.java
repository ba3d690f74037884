package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Description：表示待传递的数据
 */
public class CardListExtra implements Serializable {

	/**
	 * 所有卡片数据
	 */
	public List items;

	/**
	 * 当前选中卡片位置索引
	 */
	public int index;
}
