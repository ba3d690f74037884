/*
 * Lays its pages side by side, each as large as the view, and shows one at a time by scrolling to
 * that page's x offset. A swipe, scrollLeft or scrollRight moves currentScreen by one within the
 * pages there are and refreshes the page dots. Emoticons are placed in two steps:
 * findSlotForCellInfo picks a page with a free cell and records it in cellInfo.screen, then
 * addApplicationShortcut builds the view through the launcher on that page.
 */
package com.huawei.dsm.messenger.util.face.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;

import unnamed.CellContextInfo;
import unnamed.EmoticonItem;
import unnamed.PersonalCentersLauncher;

/**
 * The pages (CellLayouts) of the emoji panel side by side; a swipe or scrollLeft/scrollRight turns
 * the page and the index dots show which page is on.
 */
public class Workspace extends ViewGroup {
    /**
     * Has to be set before addApplicationShortcut, which builds views through it.
     */
    private PersonalCentersLauncher launcher;
    private DragLayer dragger;
    private ImageView[] index;
    private int currentScreen;
    /**
     * X of the last touch-down; both touch paths set it, so a swipe taken over mid-gesture is
     * measured from the first touch.
     */
    private float downX;

    public Workspace(Context context) {
        super(context);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLauncher(PersonalCentersLauncher launcher) {
        this.launcher = launcher;
    }

    public void setDragger(DragLayer dragger) {
        this.dragger = dragger;
    }

    public void setIndex(ImageView[] index) {
        this.index = index;
        updateIndex();
    }

    /** Finds a free cell on any page; false when all pages are full. */
    public boolean findSlotForCellInfo(CellContextInfo cellInfo) {
        // Pages are tried in order, so the lowest page with room wins; cellInfo.screen is written
        // only on success.
        for (int i = 0; i < getChildCount(); i++) {
            if (((CellLayout) getChildAt(i)).findVacantCell(cellInfo)) {
                cellInfo.screen = i;
                return true;
            }
        }
        return false;
    }

    /** Puts the emoticon's view on the page and cells of cellInfo. */
    public void addApplicationShortcut(EmoticonItem emoticon, CellContextInfo cellInfo, boolean insertAtFirst) {
        if (cellInfo.screen < 0 || cellInfo.screen >= getChildCount()) {
            return;
        }
        CellLayout page = (CellLayout) getChildAt(cellInfo.screen);
        View view = launcher.createShortcutView(R.layout.personal_centers_shortcut, page, emoticon);
        page.addViewToCell(view, cellInfo);
    }

    public void scrollLeft() {
        snapToScreen(currentScreen - 1);
    }

    public void scrollRight() {
        snapToScreen(currentScreen + 1);
    }

    private void snapToScreen(int screen) {
        // Clamps to the pages there are: with 3 pages, -1 becomes 0 and 5 becomes 2; with no pages
        // the result is 0. At width 480, page 2 scrolls to x 960.
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
        updateIndex();
    }

    private void updateIndex() {
        if (index == null) {
            return;
        }
        for (int i = 0; i < index.length; i++) {
            index[i].setVisibility(i < getChildCount() ? View.VISIBLE : View.GONE);
            index[i].setSelected(i == currentScreen);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Takes the gesture from the cells only once the finger has moved more than an eighth of
        // the width from the touch-down, 60 px at width 480.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // On release, a drag right of more than a quarter width (120 px at 480) goes back
                // a page and a drag left goes forward; shorter drags stay.
                if (dx > getWidth() / 4) {
                    scrollLeft();
                } else if (dx < -getWidth() / 4) {
                    scrollRight();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
    }
}
