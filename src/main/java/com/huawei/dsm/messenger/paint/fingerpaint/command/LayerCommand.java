/*
 * Base for commands on a single layer. Unlike ElementCommand, its redo and undo only log under the
 * concrete class name and invalidate nothing themselves.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.util.Util;

public abstract class LayerCommand implements ICommand {
    protected Layer layer;
    protected String tag;

    public LayerCommand(Layer l) {
        this.tag = getClass().getName();
        this.layer = l;
    }

    @Override
    public void redo() {
        Util.logDebug(this.tag, "---->redo");
    }

    @Override
    public void undo() {
        Util.logDebug(this.tag, "---->undo");
    }
}
