/*
 * Lays its children out side by side, each measured exactly as wide as the layout, and scrolls its
 * content so that one child fills the view. onInterceptTouchEvent decides when a gesture becomes a
 * drag. onTouchEvent then moves the content with the finger and, on release, picks a page by fling
 * speed or by position. snapToScreen starts the Scroller animation, records currentScreen and
 * notifies the listener, and computeScroll advances that animation frame by frame. currentScreen
 * changes only in snapToScreen.
 */
package com.huawei.dsm.messenger.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.PageChangeListener;

/**
 * Pages of the App tab's grid, side by side, one screen wide each. A horizontal drag or fling
 * moves to the next or previous page; the listener hears the new page index.
 */
public class ScrollLayout extends ViewGroup {
    /** A fling faster than this (pixels per second) turns the page. */
    private static final int SNAP_VELOCITY = 600;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Obtained on the first touch event of a gesture and recycled at up or cancel, so each gesture
     * gets a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private int currentScreen;
    /**
     * Shared by the intercept and touch handlers; each move is measured from this x.
     */
    private float lastMotionX;
    private boolean dragging;
    private PageChangeListener changeScreenListener;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setChangeScreenListener(PageChangeListener listener) {
        changeScreenListener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is made exactly as wide as this layout, while the height spec is passed
            // through unchanged. With a width of 480, each page is 480 wide.
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // An exact height keeps the size set by super.onMeasure; any other mode takes the tallest
        // child's height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i starts at the sum of the widths before it; with 480-wide pages, the third
            // child spans 960 to 1440. The l and t arguments are ignored because children are
            // placed in this view's own coordinates.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Scrolls to the page, clamped to the pages there are, and reports it.
     */
    public void snapToScreen(int screen) {
        // The page is clamped into range. With 3 children, 5 becomes 2 and -1 becomes 0. With no
        // children, min gives -1 and max turns that into 0.
        int page = Math.max(0, Math.min(screen, getChildCount() - 1));
        // The distance to the page's left edge. For page 1, width 480 and scrollX 300, dx is 180.
        int dx = page * getWidth() - getScrollX();
        // The animation takes 2 ms per pixel, so 180 px takes 360 ms; when already on the page, dx
        // and the duration are both 0.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        currentScreen = page;
        invalidate();
        if (changeScreenListener != null) {
            // The listener is told when the animation starts, even when the page has not changed.
            changeScreenListener.onPageChanged(page);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The grid keeps taps; a horizontal move beyond the touch slop becomes a page drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A touch that lands while a page animation is running is taken at once, so the
                // user can catch the moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                break;
            // Up and cancel end any drag, so the next gesture starts by letting children have the
            // touch.
            default:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // The content moves against the finger: a 20 px move to the left scrolls 20 px to
                // the right. There is no clamp here, so the release snap brings the content back
                // into range.
                scrollBy((int) (lastMotionX - x), 0);
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The argument 1000 gives velocity in pixels per second, which is the unit of
                // SNAP_VELOCITY.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // A positive velocity means the finger swept to the right, which reveals the
                // previous page.
                if (velocityX > SNAP_VELOCITY) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY) {
                    snapToScreen(currentScreen + 1);
                } else {
                    // A slow drag settles on the page that fills most of the screen.
                    int width = Math.max(1, getWidth());
                    // This rounds to the nearest page. With width 480, scrollX 700 gives (700 +
                    // 240) / 480 = 1 and scrollX 730 gives 2. An overscroll to -100 gives 140 /
                    // 480 = 0.
                    snapToScreen((getScrollX() + width / 2) / width);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Every event is consumed, including a down that was not intercepted, so this view keeps
        // receiving the gesture.
        return true;
    }
}
