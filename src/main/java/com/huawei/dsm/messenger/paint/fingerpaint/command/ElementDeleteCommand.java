/*
 * Records an element's removal from a layer together with its position, so undo can reinsert it at
 * that index. For a file-backed element it sets FileManager's loaded registration to true on
 * removal and to false on reinsertion.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import com.huawei.dsm.messenger.paint.element.FileElement;
import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.fingerpaint.FileManager;
import com.huawei.dsm.messenger.paint.layer.Layer;

public class ElementDeleteCommand extends ElementCommand {
    /**
     * Position the caller says the element held; undo needs it to still be a valid insertion index
     * in the layer.
     */
    private int index;

    public ElementDeleteCommand(Layer layer, IElement e, int index) {
        super(layer, e);
        this.index = index;
    }

    @Override
    public void redo() {
        this.layer.removeElement(this.element);
        if (this.element instanceof FileElement) {
            FileManager.registerLoadedFileElement((FileElement) this.element, true);
        }
        super.redo();
    }

    @Override
    public void undo() {
        this.layer.addElement(this.index, this.element);
        if (this.element instanceof FileElement) {
            FileManager.registerLoadedFileElement((FileElement) this.element, false);
        }
        super.undo();
    }
}
