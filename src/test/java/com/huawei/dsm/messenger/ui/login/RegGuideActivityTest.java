/*
 * Calls onFling directly with two hand-made MotionEvents instead of dispatching touches, then
 * reads which page the ViewFlipper shows.
 */
package com.huawei.dsm.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The registration guide: a swipe to the left shows the next of its four pages, the last page's
 * button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegGuideActivityTest {

    @Test
    public void swipingLeadsThroughThePagesToTheCloseButton() {
        RegGuideActivity guide = Robolectric.buildActivity(RegGuideActivity.class).setup().get();
        ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.viewFlipper);
        // A down event at x=300 and an up event at x=100 on the same y make a right-to-left drag;
        // the same pair swapped is left-to-right.
        MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent left = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0);
        for (int i = 0; i < 3; i++) {
            // Three left swipes from page 0 reach page 3, the last page.
            guide.onFling(right, left, -1000, 0);
        }
        assertEquals(3, pages.getDisplayedChild());
        // A swipe the other way goes back one page.
        guide.onFling(left, right, 1000, 0);
        assertEquals(2, pages.getDisplayedChild());
        guide.findViewById(R.id.last_guide_btn).performClick();
        assertTrue(guide.isFinishing());
    }
}
