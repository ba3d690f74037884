/*
 * Acts as a shared controller for one layer. It keeps the layer's element list, tracks the
 * selected element, and routes hit tests, drags, drawing and text editing to the per-type
 * operators from OperateManager. selectAt picks the topmost element under a point, beginEditing
 * and deselect start and finish text editing, and deleteSelected removes the element and records a
 * delete command. setLayer must be called first, since the other methods use the layer without a
 * null check.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.graphics.Canvas;

import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.ElementDeleteCommand;
import com.huawei.dsm.messenger.paint.layer.Layer;

import java.util.ArrayList;

public class LayerOperator extends BaseOperator {
    /**
     * Lazily created singleton; release resets it and drops it, so the next getInstance starts
     * with empty state.
     */
    private static LayerOperator instance;
    private Layer layer;
    private IElement selectedElement;
    private ArrayList elements;
    private boolean editing;

    private LayerOperator() {
    }

    public static LayerOperator getInstance() {
        if (instance == null) {
            instance = new LayerOperator();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.reset();
            instance = null;
        }
    }

    /**
     * Only text elements (type 6) need work: editing is switched off and the operator that matches
     * the handwriting flag commits the edit. The editing flag is cleared whatever the element
     * type.
     */
    private void finishEditing() {
        if (this.selectedElement.getType() == 6) {
            Text text = (Text) this.selectedElement;
            if (text.isEditable()) {
                text.setEditable(false);
                ElementOperator operator = OperateManager.getInstance().getOperator(text, this.layer);
                if (text.isHandwriting()) {
                    ((HandwritingTextOperator) operator).endEditingText();
                } else {
                    ((TextOperator) operator).endEditing();
                }
            }
        }
        this.editing = false;
    }

    /**
     * A selected layer reports 0, so no element handle is active. Otherwise the selected element's
     * operator decides, after getOperator has rebound it to that element's bounds.
     */
    public int hitTest(float x, float y) {
        if (this.layer.isSelected()) {
            return 0;
        }
        return OperateManager.getInstance().getOperator(this.selectedElement, this.layer).hitTest(x, y);
    }

    /**
     * The element list is the reference returned by the layer, not a copy made here, so draw and
     * selectAt work on what the layer returns.
     */
    public LayerOperator setLayer(Layer layer) {
        if (layer != null) {
            this.layer = layer;
            this.elements = layer.getElements();
        }
        return this;
    }

    public void reset() {
        this.layer = null;
        if (this.elements != null) {
            this.elements.clear();
            this.elements = null;
        }
        this.selectedElement = null;
    }

    /**
     * The layer is invalidated even when the layer itself is selected and no element is dragged.
     */
    public void dragHandle(int mode, float dx, float dy) {
        if (!this.layer.isSelected()) {
            OperateManager.getInstance().getOperator(this.selectedElement, this.layer).dragHandle(mode, dx, dy);
        }
        this.layer.invalidate();
    }

    public void draw(Canvas canvas) {
        if (this.layer != null) {
            int i = 0;
            // Elements draw in list order, so later ones paint over earlier ones; elements whose
            // type has no operator are skipped.
            int c = this.elements.size();
            while (i < c) {
                IElement element = (IElement) this.elements.get(i);
                ElementOperator operator = OperateManager.getInstance().getOperator(element, this.layer);
                if (operator != null) {
                    operator.draw(canvas);
                }
                i++;
            }
        }
    }

    public boolean selectAt(float x, float y) {
        // Scanning from the end makes the topmost drawn element win. A miss clears the selection
        // reference and returns false, but it does not reset the selected flag of a previously
        // chosen element.
        for (int i = this.elements.size() - 1; i >= 0; i--) {
            IElement e = (IElement) this.elements.get(i);
            if (e != null && e.contains(x, y)) {
                e.setSelected(true);
                this.selectedElement = e;
                return true;
            }
        }
        this.selectedElement = null;
        return false;
    }

    public void deselect() {
        // The element is unselected and its text edit committed before the reference is dropped;
        // then the layer may save and is redrawn.
        this.layer.setSelected(false);
        if (this.selectedElement != null) {
            this.selectedElement.setSelected(false);
            finishEditing();
            this.selectedElement = null;
        }
        saveIfNeeded();
        this.layer.invalidate();
    }

    /**
     * Saves only when the layer reports state 8.
     */
    public void saveIfNeeded() {
        if (8 == this.layer.getState()) {
            this.layer.saveLinesToPic();
        }
    }

    public void beginEditing() {
        // Does nothing unless a text element is selected; the layer is invalidated before the text
        // operator starts editing.
        if (this.selectedElement != null && this.selectedElement.getType() == 6) {
            Text text = (Text) this.selectedElement;
            text.setEditable(true);
            this.editing = true;
            this.layer.invalidate();
            ElementOperator operator = OperateManager.getInstance().getOperator(text, this.layer);
            if (text.isHandwriting()) {
                ((HandwritingTextOperator) operator).startEditingText();
            } else {
                ((TextOperator) operator).startEditing();
            }
        }
    }

    public void deleteSelected() {
        if (this.selectedElement != null) {
            // The index is read before removal so that the delete command keeps the element's
            // original position; deselect then commits any pending edit and redraws.
            int index = this.layer.getElements().indexOf(this.selectedElement);
            this.layer.removeElement(this.selectedElement);
            CommandManager.addCommand(new ElementDeleteCommand(this.layer, this.selectedElement, index));
            deselect();
        }
    }

    public boolean isEditing() {
        return this.editing;
    }

    public IElement getSelectedElement() {
        return this.selectedElement;
    }
}
