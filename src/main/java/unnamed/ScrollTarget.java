package unnamed;

// 拖动接口

public abstract interface ScrollTarget {
    /**
     * 向左滚动工作区
     */
    public abstract void scrollLeft();

    /**
     * 向右滚动工作区
     */
    public abstract void scrollRight();

}
