/*
 * Base for commands that act on one element in one layer. Subclasses change the layer or element
 * first and then call super, which logs under the concrete class name and invalidates the layer so
 * it redraws.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.util.Util;

public abstract class ElementCommand implements ICommand {
    protected IElement element;
    protected Layer layer;
    protected String tag;

    public ElementCommand(Layer l, IElement e) {
        // Taken from the runtime class, so the log lines name the subclass.
        this.tag = getClass().getName();
        this.layer = l;
        this.element = e;
    }

    @Override
    public void redo() {
        Util.logDebug(this.tag, "---->redo");
        refresh();
    }

    @Override
    public void undo() {
        Util.logDebug(this.tag, "---->undo");
        refresh();
    }

    protected void refresh() {
        this.layer.invalidate();
    }
}
