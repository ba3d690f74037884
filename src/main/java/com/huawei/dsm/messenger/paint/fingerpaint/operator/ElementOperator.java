/*
 * Binds one drawing element and its layer to an operator, caches the element's bounds, and turns
 * drag gestures into moves or edge resizes that are written back to the element. The mode passed
 * to dragHandle is the value from hitTest: 1 does nothing, 32 moves the whole box, and any other
 * value resizes the edges whose flags are set. setElement must run before dragging or drawing so
 * that the cached bounds match the element.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.layer.Layer;

public abstract class ElementOperator extends BaseOperator {
    protected IElement element;
    protected Layer layer;

    /**
     * Returns this so the call can be chained with setLayer; a null element clears the reference
     * but keeps the previously cached bounds.
     */
    public ElementOperator setElement(IElement element) {
        this.element = element;
        if (element != null) {
            this.left = element.getLeft();
            this.top = element.getTop();
            this.right = element.getRight();
            this.bottom = element.getBottom();
            this.width = this.right - this.left;
            this.height = this.bottom - this.top;
        }
        return this;
    }

    /**
     * A null layer is ignored, so the previous layer stays bound until reset.
     */
    public ElementOperator setLayer(Layer layer) {
        if (layer != null) {
            this.layer = layer;
        }
        return this;
    }

    @Override
    public void reset() {
        this.element = null;
        this.layer = null;
    }

    public void dragHandle(int mode, float dx, float dy) {
        if (this.element != null && mode != 1) {
            if (mode == 32) {
                moveBy(dx, dy);
            } else {
                resize(mode, dx, dy);
            }
        }
    }

    protected void moveBy(float dx, float dy) {
        if (dx != 0.0f || dy != 0.0f) {
            this.left += dx;
            this.right += dx;
            this.top += dy;
            this.bottom += dy;
            this.element.setBounds(this.left, this.top, this.right, this.bottom);
        }
    }

    /**
     * Left wins over right, and top over bottom, when both flags are set; each dragged edge is
     * clamped so the box stays at least 20 wide and high. Example: left 0, right 30, dragging the
     * left edge by +25 leaves a width of 5, so left is pinned at 10.
     */
    protected void resize(int halfMode, float dx, float dy) {
        float ol = this.left;
        float ot = this.top;
        float or = this.right;
        float ob = this.bottom;
        if ((halfMode & 2) != 0) {
            this.left += dx;
            if (this.right - this.left < 20.0f) {
                this.left = this.right - 20.0f;
            }
        } else if ((halfMode & 4) != 0) {
            this.right += dx;
            if (this.right - this.left < 20.0f) {
                this.right = this.left + 20.0f;
            }
        }
        if ((halfMode & 8) != 0) {
            this.top += dy;
            if (this.bottom - this.top < 20.0f) {
                this.top = this.bottom - 20.0f;
            }
        } else if ((halfMode & 16) != 0) {
            this.bottom += dy;
            if (this.bottom - this.top < 20.0f) {
                this.bottom = this.top + 20.0f;
            }
        }
        // Bounds are only pushed to the element when an edge actually changed, for example not
        // when a clamped drag lands on the same value.
        if (ol != this.left || ot != this.top || or != this.right || ob != this.bottom) {
            this.element.setBounds(this.left, this.top, this.right, this.bottom);
        }
    }
}
