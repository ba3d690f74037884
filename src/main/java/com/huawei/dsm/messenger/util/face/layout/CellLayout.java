/*
 * Places child views on an even grid inside the padded area. The setters fix the cell counts and
 * paddings. onMeasure splits the remaining space into equal cells and sizes each child to its
 * span, and onLayout puts each child at the corner of its cell. A boolean table, shared by mark,
 * isFree, findVacantCell and addViewToCell, records the taken cells. The table is built with the
 * default 8 by 4 size, so callers should set the counts, then call setmOccupied, then look for
 * cells before adding views.
 */
package com.huawei.dsm.messenger.util.face.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.CellContextInfo;

/**
 * One page of the emoji panel: a grid of cells, each holding at most one emoticon. The short axis
 * (columns in portrait) and the long axis (rows in portrait) are set by PersonalCentersLauncher.
 */
public class CellLayout extends ViewGroup {
    public int mCellWidth;
    public int mCellHeight;
    public Workspace mWorkspace;
    /** the index of this page in the workspace */
    public int screen;

    private int shortAxisCells = 8;
    private int longAxisCells = 4;
    private int shortAxisStartPadding;
    private int shortAxisEndPadding;
    private int longAxisStartPadding;
    private int longAxisEndPadding;
    /**
     * Indexed as [x][y], with x along the short axis. The cell-count setters do not resize it, and
     * only setmOccupied builds it again at the new size.
     */
    private boolean[][] occupied = new boolean[shortAxisCells][longAxisCells];

    public CellLayout(Context context) {
        super(context);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmShortAxisCells(int cells) {
        shortAxisCells = cells;
    }

    public void setmLongAxisCells(int cells) {
        longAxisCells = cells;
    }

    public void setmShortAxisStartPadding(int padding) {
        shortAxisStartPadding = padding;
    }

    public void setmShortAxisEndPadding(int padding) {
        shortAxisEndPadding = padding;
    }

    public void setmLongAxisStartPadding(int padding) {
        longAxisStartPadding = padding;
    }

    public void setmLongAxisEndPadding(int padding) {
        longAxisEndPadding = padding;
    }

    /** Rebuilds the grid of taken cells from the views on the page. */
    public void setmOccupied() {
        occupied = new boolean[shortAxisCells][longAxisCells];
        for (int i = 0; i < getChildCount(); i++) {
            // The cast expects every child to carry this class's LayoutParams, as addViewToCell
            // gives them.
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            mark(lp.cellX, lp.cellY, lp.spanX, lp.spanY);
        }
    }

    private void mark(int x, int y, int spanX, int spanY) {
        // A span that runs past the grid edge is cut at the last column or row. For example, x=7
        // and spanX=3 with 8 columns marks only column 7.
        for (int i = x; i < Math.min(x + spanX, shortAxisCells); i++) {
            for (int j = y; j < Math.min(y + spanY, longAxisCells); j++) {
                occupied[i][j] = true;
            }
        }
    }

    /** Finds the first free cell (row by row) for the span of cellInfo; false when the page is full. */
    public boolean findVacantCell(CellContextInfo cellInfo) {
        // The loop bounds keep the whole span inside the grid. With 4 rows and spanY 2, y runs
        // from 0 to 2, so the bottom row is never a start row.
        for (int y = 0; y + cellInfo.spanY <= longAxisCells; y++) {
            for (int x = 0; x + cellInfo.spanX <= shortAxisCells; x++) {
                if (isFree(x, y, cellInfo.spanX, cellInfo.spanY)) {
                    // The cell, page index and valid flag are written into cellInfo, so the caller
                    // can pass the same object straight to addViewToCell.
                    cellInfo.cellX = x;
                    cellInfo.cellY = y;
                    cellInfo.screen = screen;
                    cellInfo.valid = true;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFree(int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (occupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Puts a view on the given cells. */
    public void addViewToCell(View view, CellContextInfo cellInfo) {
        // Spans below 1 are raised to 1, so each view takes at least one cell and gets a non-zero
        // measured size.
        LayoutParams lp = new LayoutParams(cellInfo.cellX, cellInfo.cellY, Math.max(1, cellInfo.spanX), Math.max(1, cellInfo.spanY));
        mark(lp.cellX, lp.cellY, lp.spanX, lp.spanY);
        cellInfo.targetView = view;
        addView(view, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division drops the remainder. Width 725 with start padding 5, end padding 0 and
        // 8 columns gives 720/8 = 90 pixels per cell. If the paddings exceed the size, the max
        // with 0 gives zero-size cells.
        mCellWidth = Math.max(0, width - shortAxisStartPadding - shortAxisEndPadding) / shortAxisCells;
        mCellHeight = Math.max(0, height - longAxisStartPadding - longAxisEndPadding) / longAxisCells;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.spanX * mCellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.spanY * mCellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only the start paddings set the position, while the end paddings just shrink the
            // cells in onMeasure. This uses the mCellWidth and mCellHeight from the last
            // onMeasure.
            int left = shortAxisStartPadding + lp.cellX * mCellWidth;
            int top = longAxisStartPadding + lp.cellY * mCellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** The cells a view takes. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            // MATCH_PARENT is not used for sizing here, because onMeasure sizes each child from
            // its span times the cell size.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
