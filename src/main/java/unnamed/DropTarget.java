package unnamed;

//拖动接口

public abstract interface DropTarget {
    /**
     * Called when a drag operation has entered the drop target.
     * 拖动View已进入到拖动目标容器
     *
     * @param source  the view that is being dragged
     * @param x       the x coordinate of the dragged view
     * @param y       the y coordinate of the dragged view
     * @param xOffset the x offset at which the user picked up the dragged view
     * @param yOffset the y offset at which the user picked up the dragged view
     * @param dragInfo the item being dragged
     */
    public abstract void onDragEnter(DropCompletedListener source,
                                     int x, int y, int xOffset, int yOffset, Object dragInfo);
    /**
     * Called when the drag has been dropped.
     * 拖动结束后执行的操作
     *
     * @param source  the view that is being dragged
     * @param x       the x coordinate of the dragged view
     * @param y       the y coordinate of the dragged view
     * @param xOffset the x offset at which the user picked up the dragged view
     * @param yOffset the y offset at which the user picked up the dragged view
     * @param dragInfo the item being dragged
     */
    public abstract void onDrop(DropCompletedListener source, int x, int y,
                    int xOffset, int yOffset, Object dragInfo);

    public abstract void onDragOver(DropCompletedListener source, int x, int y,
                                   int xOffset, int yOffset, Object dragInfo);

    public abstract void onDragExit(DropCompletedListener source, int x, int y,
                            int xOffset, int yOffset, Object dragInfo);

    public abstract boolean acceptDrop(DropCompletedListener source, int x, int y,
                                       int xOffset, int yOffset, Object dragInfo, int[] extra);
}
