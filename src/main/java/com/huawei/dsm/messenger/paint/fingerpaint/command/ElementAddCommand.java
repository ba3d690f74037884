/*
 * Records that an element was put on a layer. redo puts it back and undo takes it off, and for a
 * file-backed element both set FileManager's two registrations before the shared refresh in
 * ElementCommand.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import com.huawei.dsm.messenger.paint.element.FileElement;
import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.fingerpaint.FileManager;
import com.huawei.dsm.messenger.paint.layer.Layer;

public class ElementAddCommand extends ElementCommand {
    public ElementAddCommand(Layer layer, IElement e) {
        super(layer, e);
    }

    @Override
    public void redo() {
        this.layer.addElement(this.element);
        if (this.element instanceof FileElement) {
            // Sets the two registrations to the opposite of what undo sets, and in the reverse
            // order.
            FileManager.registerFileElement((FileElement) this.element, true);
            FileManager.registerLoadedFileElement((FileElement) this.element, false);
        }
        super.redo();
    }

    @Override
    public void undo() {
        this.layer.removeElement(this.element);
        if (this.element instanceof FileElement) {
            FileManager.registerLoadedFileElement((FileElement) this.element, true);
            FileManager.registerFileElement((FileElement) this.element, false);
        }
        super.undo();
    }
}
