/*
 * Shows one item at a time from a CacheViewAdapter and moves between items with quick horizontal
 * flings. It keeps at most five child views and reuses them as a ring, so currentIndex (the
 * adapter position) differs from getDisplayedChild (the child slot). showNext and showPrevious
 * refill a slot through the adapter, then setDisplayedChild reports the new 1-based position.
 * setAdapter must run before touches or count changes, because those paths dereference adapter.
 */
package com.huawei.dsm.messenger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.huawei.dsm.messenger.R;

import unnamed.CacheViewAdapter;

public class MessageFilpper extends ViewAnimator {
    /**
     * Number of adapter items, taken from the adapter and later changed by notifyCountChanged and
     * removeCurrentView.
     */
    private int count;
    private int currentIndex;
    private float downX;
    private CacheViewAdapter adapter;
    private Animation pushLeftInAnim;
    private Animation pushLeftOutAnim;
    private Animation pushRightInAnim;
    private Animation pushRightOutAnim;

    public MessageFilpper(Context context, AttributeSet attrs) {
        super(context, attrs);

        pushLeftInAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        pushLeftOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        pushRightInAnim = AnimationUtils.loadAnimation(context, R.anim.pust_right_in);
        pushRightOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
    }

    /**
     * Wraps around the ring: with 5 children and slot 4 shown, the next slot is 0.
     */
    private int nextIndex() {
        return (getDisplayedChild() + 1) % getChildCount();
    }

    /**
     * Adding the child count first keeps the modulo non-negative: slot 0 of 5 gives (0 + 5 - 1) %
     * 5 = 4.
     */
    private int previousIndex() {
        return (getDisplayedChild() + getChildCount() - 1) % getChildCount();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling must end within 300 ms of the down and move more than 80 px: down at x 250
            // and up at x 120 after 200 ms give 130, and a leftward move shows the next item.
            if(ev.getEventTime() - ev.getDownTime() < 300) {
                if (Math.abs(ev.getX() - downX) > 80) {
                    if (ev.getX() < downX) {
                        showNext();
                    } else {
                        showPrevious();
                    }
                }
            }

        }

        // the event is always consumed, even if no child handles it
        super.dispatchTouchEvent(ev);
        return true;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The adapter is told the position as 1-based, along with the new total.
     */
    public void notifyCountChanged(int count) {
        this.count = count;
        adapter.onVisiableChildChanged(this.currentIndex + 1, count);
    }

    /**
     * The child view is not removed; its slot is refilled. With count 5 -> 4 and currentIndex 2,
     * stepping back to 1 and calling showNext reloads position 2, the item now in that place. With
     * currentIndex 4 >= 4 it shows 3 instead. When count reaches 0, the screen stays as it is.
     */
    public void removeCurrentView() {
        --this.count;
        if (this.count > 0) {
            if (this.currentIndex < this.count) {
                --this.currentIndex;
                showNext();

            } else {
                showPrevious();
            }
        }
    }

    /**
     * Children and currentIndex are reset only if views already exist; an empty adapter leaves no
     * child.
     */
    public void setAdapter(CacheViewAdapter adapter) {
        this.adapter = adapter;
        this.count = this.adapter.getCount();

        if (getChildCount() > 0) {
            this.removeAllViews();
            this.currentIndex = 0;
        }

        if (this.count > 0) {
            this.addView(adapter.getView(getContext(), 0));
        }
    }

    @Override
    public void setDisplayedChild(int idx) {
        // showNext and showPrevious change currentIndex before calling this, so the adapter hears
        // the new position.
        adapter.onVisiableChildChanged(this.currentIndex + 1, this.count);
        super.setDisplayedChild(idx);
    }

    @Override
    public void showNext() {
        // Stops at the last adapter item.
        if (this.currentIndex < this.count - 1) {
            int viewIndex;
            ++this.currentIndex;

            // Below 5 children, with the last child shown, a new view is appended; otherwise the
            // next ring slot is refilled in place.
            if (this.getChildCount() < 5 && getDisplayedChild() == getChildCount() - 1) {
                viewIndex = getDisplayedChild() + 1;
                this.addView(adapter.getView(getContext(), this.currentIndex));

            } else {
                viewIndex = this.nextIndex();
                adapter.initCacheView(getContext(), this.currentIndex, getChildAt(viewIndex));
            }

            this.setInAnimation(pushRightInAnim);
            this.setOutAnimation(pushRightOutAnim);
            this.setDisplayedChild(viewIndex);
        }
    }

    @Override
    public void showPrevious() {
        if (this.currentIndex > 0) {
            int viewIndex;
            --this.currentIndex;

            // With fewer than 5 children and the first slot shown, a view is appended at the end;
            // ViewAnimator treats index -1 as the last child, which is that new view.
            if (this.getChildCount() < 5 && getDisplayedChild() == 0) {
                viewIndex = getDisplayedChild() - 1;
                this.addView(adapter.getView(getContext(), this.currentIndex));

            } else {
                viewIndex = this.previousIndex();
                adapter.initCacheView(getContext(), this.currentIndex, getChildAt(viewIndex));
            }

            this.setInAnimation(pushLeftInAnim);
            this.setOutAnimation(pushLeftOutAnim);
            this.setDisplayedChild(viewIndex);
        }
    }
}
