/*
 * Layout parameters for a child on a grid. They hold cell coordinates and spans in cell units, and
 * computeLayout turns them into a pixel width, height and origin from the cell size, gaps and
 * paddings.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CellLayoutParams extends ViewGroup.MarginLayoutParams {

    //相对于CellLayout左上点 单位为个数
    public int cellX;
    public int cellY;

    //占用的格子数 一个图标占据一个格子
    public int cellHSpan;
    public int cellVSpan;

    public boolean dropped;

    //横向坐标，相对于原点
    public int x;

    //纵向坐标，相对于原点
    public int y;

    public CellLayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellHSpan = cellHSpan;
        this.cellVSpan = cellVSpan;
    }

    /**
     * Params that are inflated or converted default to a 1x1 span at cell 0,0.
     */
    public CellLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    public CellLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    /**
     * 根据格子位置和占用的格子数计算宽高及像素坐标
     */
    public void computeLayout(int mCellWidth, int mCellHeight, int mWidthGap, int mHeightGap, int hStartPadding, int hEndPadding) {
        int cellHSpan = this.cellHSpan;
        int cellVSpan = this.cellVSpan;
        int cellX = this.cellX;
        int cellY = this.cellY;

        // Width covers cellHSpan cells plus the gaps between them, minus the side margins; e.g.
        // cell 60, gap 10, span 2 and no margins gives 60*2+1*10 = 130.
        width = mCellWidth * cellHSpan + (cellHSpan - 1) * mWidthGap - leftMargin - rightMargin;
        height = mCellHeight * cellVSpan + (cellVSpan - 1) * mHeightGap - topMargin - bottomMargin;

        // Each column adds one cell plus one gap: cellX 3 with cell 60, gap 10, start padding 5
        // and no margin gives x = 5+70*3 = 215. y is built the same way, starting from the
        // hEndPadding argument.
        x = hStartPadding + leftMargin + (mCellWidth + mWidthGap) * cellX;
        y = hEndPadding + topMargin + (mCellHeight + mHeightGap) * cellY;
    }
}
