/*
 * Records element and layer changes on CommandManager's static history and checks what undo and
 * redo do to a Layer or Page. Every test first makes the change itself, then hands addCommand a
 * command describing it. Delete commands carry the index the element had, and edit commands carry
 * a ContentValues snapshot taken before the change. setUp clears the history because it is shared
 * across tests.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.huawei.dsm.messenger.paint.element.Circle;
import com.huawei.dsm.messenger.paint.element.Rectangle;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.page.fingerpaint.Page;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandManagerTest {
    private Context context;
    private Layer layer;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        layer = new Layer(context);
        CommandManager.clear();
    }

    @Test
    public void undoAndRedoReplayAddsAndDeletesInOrder() {
        Rectangle rectangle = new Rectangle();
        Circle circle = new Circle();
        // Each change is made on the layer first and recorded afterwards; the list contents
        // checked below rely on addCommand not replaying it.
        layer.addElement(rectangle);
        CommandManager.addCommand(new ElementAddCommand(layer, rectangle));
        layer.addElement(circle);
        CommandManager.addCommand(new ElementAddCommand(layer, circle));
        layer.removeElement(rectangle);
        // Index 0 is where the rectangle stood, so undoing the delete puts it back in front:
        // [rectangle, circle].
        CommandManager.addCommand(new ElementDeleteCommand(layer, rectangle, 0));

        CommandManager.undo();
        assertEquals(Arrays.asList(rectangle, circle), layer.getElements());
        // The second undo reverses the circle's add, leaving [rectangle]; the two redos then go
        // forward again to [rectangle, circle] and [circle].
        CommandManager.undo();
        assertEquals(Collections.singletonList(rectangle), layer.getElements());
        CommandManager.redo();
        assertEquals(Arrays.asList(rectangle, circle), layer.getElements());
        CommandManager.redo();
        assertEquals(Collections.singletonList(circle), layer.getElements());
    }

    @Test
    public void aNewCommandDropsWhatWasUndone() {
        Rectangle rectangle = new Rectangle();
        layer.addElement(rectangle);
        CommandManager.addCommand(new ElementAddCommand(layer, rectangle));
        // After undoing the only command there is nothing left to undo.
        CommandManager.undo();
        assertFalse(CommandManager.canUndo());

        Circle circle = new Circle();
        layer.addElement(circle);
        CommandManager.addCommand(new ElementAddCommand(layer, circle));
        // Adding a command after an undo discards the undone add of the rectangle, so this redo
        // has nothing to replay and the layer stays [circle].
        CommandManager.redo();
        assertEquals(Collections.singletonList(circle), layer.getElements());
        assertTrue(CommandManager.canUndo());
    }

    @Test
    public void editCommandSwapsTheOldAndNewValues() {
        Rectangle rectangle = new Rectangle();
        rectangle.setBounds(10, 10, 60, 40);
        rectangle.setColor(Color.RED);
        layer.addElement(rectangle);
        // The snapshot is taken while the rectangle is red at left 10, before it changes to blue
        // at left 30.
        android.content.ContentValues before = rectangle.toContentValues();
        rectangle.setColor(Color.BLUE);
        rectangle.setBounds(30, 30, 80, 60);
        CommandManager.addCommand(new ElementEditCommand(layer, rectangle, before));

        // Undo swaps the snapshot back in, giving red at 10, and redo swaps the newer values back,
        // giving blue at 30.
        CommandManager.undo();
        assertEquals(Color.RED, rectangle.getColor());
        assertEquals(10f, rectangle.getLeft(), 0f);
        CommandManager.redo();
        assertEquals(Color.BLUE, rectangle.getColor());
        assertEquals(30f, rectangle.getLeft(), 0f);
    }

    @Test
    public void undoingALayerAddTakesTheLayerOffThePage() {
        Page page = new Page(context);
        page.addLayer(layer);
        // The layer is added to the page by hand first, as in the element tests.
        CommandManager.addCommand(new LayerAddCommand(page, layer));

        CommandManager.undo();
        assertTrue(page.getLayers().isEmpty());
        CommandManager.redo();
        assertEquals(Collections.singletonList(layer), page.getLayers());
    }
}
