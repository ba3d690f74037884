/*
 * Drives PageManager through touch calls on a page holding one layer with one rectangle at
 * (100,100)-(200,160). The tests check that a drag, a delete and a style change each become one
 * step on CommandManager's history, which undo and redo replay. PageManager, LayerOperator,
 * OperateManager and CommandManager keep static state, so setUp clears the history and tearDown
 * releases all four after each test.
 */
package com.huawei.dsm.messenger.paint.fingerpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.huawei.dsm.messenger.paint.element.Rectangle;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.LayerOperator;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.OperateManager;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.page.fingerpaint.Page;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageManagerTest {
    private Layer layer;
    private Rectangle rectangle;
    private PageManager manager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Page page = new Page(context);
        layer = new Layer(context);
        page.addLayer(layer);
        rectangle = new Rectangle();
        // The centre of these bounds is (150,130), which every test presses on so the rectangle is
        // hit.
        rectangle.setBounds(100, 100, 200, 160);
        layer.addElement(rectangle);
        // The history is static, so without this a previous test's steps would be undone here.
        CommandManager.clear();
        // setPage returns the manager itself, so the chained call gives the instance the tests
        // drive.
        manager = PageManager.getInstance().setPage(page);
    }

    @After
    public void tearDown() {
        PageManager.release();
        LayerOperator.release();
        OperateManager.release();
        CommandManager.clear();
    }

    @Test
    public void draggingAnElementIsUndoneAndRedone() {
        // Press at the centre, move to (170,150): a shift of +20 on each axis, so left goes
        // 100→120 and top 100→120.
        manager.onTouchDown(150, 130);
        manager.onTouchMove(170, 150);
        manager.onTouchUp(170, 150);
        assertEquals(120f, rectangle.getLeft(), 0f);

        manager.undo();
        assertEquals(100f, rectangle.getLeft(), 0f);
        assertEquals(100f, rectangle.getTop(), 0f);
        manager.redo();
        assertEquals(120f, rectangle.getLeft(), 0f);
        assertEquals(120f, rectangle.getTop(), 0f);
    }

    @Test
    public void deletingTheSelectedElementIsUndone() {
        // A press and release at the same point moves nothing, and the rectangle stays selected
        // for applyOperation, which removes it.
        manager.onTouchDown(150, 130);
        manager.onTouchUp(150, 130);
        manager.applyOperation();
        assertTrue(layer.getElements().isEmpty());

        manager.undo();
        // Undo puts back the same Rectangle object, not a copy.
        assertEquals(Collections.singletonList(rectangle), layer.getElements());
    }

    @Test
    public void restylingTheSelectedElementIsOneUndoableStep() {
        manager.onTouchDown(150, 130);
        manager.onTouchUp(150, 130);
        // Colour and width 12 are read back below; undo then has to restore every changed value in
        // a single step.
        manager.editElementStyle(manager.getSelectedColoredElement(), Color.GREEN, 12, -1, 128);
        assertEquals(Color.GREEN, rectangle.getColor());
        assertEquals(12f, rectangle.getStrokeWidth(), 0f);

        manager.undo();
        // These are the values a new Rectangle starts with: black, width 0 and alpha 255.
        assertEquals(Color.BLACK, rectangle.getColor());
        assertEquals(0f, rectangle.getStrokeWidth(), 0f);
        assertEquals(255, rectangle.getAlpha());
    }
}
