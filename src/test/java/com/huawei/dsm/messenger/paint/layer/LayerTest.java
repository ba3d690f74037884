/*
 * Sends synthetic MotionEvents to a Layer in different drawing states. Freehand curves are tracked
 * by the layer's own undo and redo and never reach CommandManager. A shape drag adds one element
 * in the current PaintUtil colour and width, records a command and resets the state, while a tap
 * with no movement adds nothing and keeps the state. setUp clears the static history, and tearDown
 * restores the shared paint.
 */
package com.huawei.dsm.messenger.paint.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.huawei.dsm.messenger.paint.element.Rectangle;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.util.PaintUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayerTest {
    private Layer layer;

    @Before
    public void setUp() {
        layer = new Layer(RuntimeEnvironment.getApplication());
        CommandManager.clear();
    }

    @After
    public void tearDown() {
        // The paint from PaintUtil.getPaint() is shared, so the red and width 5 set by one test
        // would otherwise carry into later tests.
        PaintUtil.getPaint().setColor(Color.BLACK);
        PaintUtil.getPaint().setStrokeWidth(8f);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys pressed.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        layer.dispatchTouchEvent(event);
        event.recycle();
    }

    private void stroke(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Each stroke moves through its midpoint: (100,80)→(20,30) passes (60,55).
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    @Test
    public void curvesAreKeptUntilUndoneAndComeBackWithRedo() {
        layer.setState(Layer.DRAWING_CURVE);
        stroke(10, 10, 120, 90);
        assertTrue(layer.hasCurvesUnsaved());

        layer.undo();
        assertFalse(layer.hasCurvesUnsaved());
        layer.redo();
        assertTrue(layer.hasCurvesUnsaved());
        // Curves are not elements, so nothing reaches the command history.
        assertFalse(CommandManager.canUndo());
    }

    @Test
    public void aShapeDragAddsAnElementInTheChosenColourAndWidth() {
        PaintUtil.getPaint().setColor(Color.RED);
        PaintUtil.getPaint().setStrokeWidth(5f);
        layer.setState(1);
        // The drag runs up and to the left, from (100,80) to (20,30); the bounds below come out
        // ordered as left 20, top 30, right 100, bottom 80.
        stroke(100, 80, 20, 30);

        assertEquals(1, layer.getElements().size());
        Rectangle rectangle = (Rectangle) layer.getElements().get(0);
        assertEquals(20f, rectangle.getLeft(), 0f);
        assertEquals(30f, rectangle.getTop(), 0f);
        assertEquals(100f, rectangle.getRight(), 0f);
        assertEquals(80f, rectangle.getBottom(), 0f);
        assertEquals(Color.RED, rectangle.getColor());
        assertEquals(5f, rectangle.getStrokeWidth(), 0f);
        // Finishing a shape puts the layer back to DRAWING_NONE and leaves one undoable command.
        assertEquals(Layer.DRAWING_NONE, layer.getState());
        assertTrue(CommandManager.canUndo());
    }

    @Test
    public void aTapWithoutMovingDrawsNothing() {
        layer.setState(1);
        // Down and up at the same point with no move in between.
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        touch(MotionEvent.ACTION_UP, 40, 40);

        assertTrue(layer.getElements().isEmpty());
        // With nothing drawn, the state stays 1, unlike after a real drag.
        assertEquals(1, layer.getState());
    }
}
