/*
 * Records a change to an element as two ContentValues snapshots: the one passed in and the
 * element's own values read in the constructor. redo and undo each apply one snapshot with
 * setValues, push the element's state into its on-screen text editor if it has one, and then let
 * the base class redraw the layer.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import android.content.ContentValues;
import android.view.View;

import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.fingerpaint.handwrite.HandwriteEditText;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.TextOperator;
import com.huawei.dsm.messenger.paint.layer.Layer;

public class ElementEditCommand extends ElementCommand {
    private ContentValues newValues;
    private ContentValues oldValues;

    public ElementEditCommand(Layer layer, IElement e, ContentValues vals) {
        super(layer, e);
        this.newValues = vals;
        // Read before any snapshot is applied here, so it holds the element's values at
        // construction time.
        this.oldValues = this.element.toContentValues();
        syncTextView();
    }

    /**
     * Finds the editor by using the element itself as the view tag. Non-text elements and text
     * with no matching view are skipped, and handwritten text is synced through a different editor
     * type than typed text.
     */
    private void syncTextView() {
        if (this.element instanceof Text) {
            View textView = this.layer.findViewWithTag(this.element);
            if (textView != null) {
                if (((Text) this.element).isHandwriting()) {
                    ((HandwriteEditText) textView).sync();
                } else {
                    ((TextOperator.TextEditor) textView).sync();
                }
            }
        }
    }

    @Override
    public void redo() {
        this.element.setValues(this.oldValues);
        syncTextView();
        super.redo();
    }

    @Override
    public void undo() {
        this.element.setValues(this.newValues);
        syncTextView();
        super.undo();
    }
}
