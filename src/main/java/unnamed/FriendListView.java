package unnamed;

import android.view.View;

import java.util.List;

/**
 * Adds search results and index scrolling to the friend list. makeSelect takes either an
 * all-or-none option or a list.
 */
public interface FriendListView extends SearchResultView, IndexScroller {

    /**
     * 更新UI
     * @param position item
     * @param itemStyle style
     * @param lis 监听
     * @return view
     */
    View getFriendListView(SelectMode position, int itemStyle, FriendItemListener lis);

    /**
     * 设置style
     * @param style style
     */
    void setStyle(SelectMode style);

    /**
     * 获取选中的item
     * @return item
     */
    List makeSelect(SelectAllOption option);

    /**
     * 获取选中的item
     * @return item
     */
    List makeSelect(List option);

    /**
     * 销毁
     */
    void destroy();
}
