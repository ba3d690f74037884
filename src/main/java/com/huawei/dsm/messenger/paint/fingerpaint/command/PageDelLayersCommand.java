/*
 * Records several layers removed from one page at once, each keyed by the index it held. redo
 * removes every layer in the map and undo adds each back at its key. After that, both set
 * FileManager's loaded registration for the file elements in the elements list and log through
 * PageCommand.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import com.huawei.dsm.messenger.paint.element.FileElement;
import com.huawei.dsm.messenger.paint.fingerpaint.FileManager;
import com.huawei.dsm.messenger.paint.layer.Layer;

import java.util.ArrayList;
import java.util.HashMap;

public class PageDelLayersCommand extends PageCommand {
    private ArrayList elements = new ArrayList();
    /**
     * Maps Integer position to Layer; it is package-private so CommandManager.addCommand can walk
     * it.
     */
    HashMap layers;

    @Override
    public void redo() {
        for (Object key : this.layers.keySet()) {
            this.page.removeLayer((Layer) this.layers.get(key));
        }
        for (FileElement element : (ArrayList<FileElement>) this.elements) {
            FileManager.registerLoadedFileElement(element, true);
        }
        super.redo();
    }

    @Override
    public void undo() {
        for (Object key : this.layers.keySet()) {
            Layer layer = (Layer) this.layers.get(key);
            this.page.addLayer(((Integer) key).intValue(), layer);
        }
        for (FileElement element : (ArrayList<FileElement>) this.elements) {
            FileManager.registerLoadedFileElement(element, false);
        }
        super.undo();
    }
}
