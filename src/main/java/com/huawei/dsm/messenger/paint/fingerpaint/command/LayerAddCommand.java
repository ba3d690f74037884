/*
 * Records a layer added to a page. The layer's index is read from the page in the constructor, so
 * the command has to be built once the layer is already in the page's list.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.page.fingerpaint.Page;

public class LayerAddCommand extends LayerCommand {
    private int index;
    private Page page;

    public LayerAddCommand(Page page, Layer layer) {
        super(layer);
        this.page = page;
        this.index = page.getLayers().indexOf(layer);
    }

    @Override
    public void redo() {
        this.page.addLayer(this.index, this.layer);
        super.redo();
    }

    @Override
    public void undo() {
        this.page.removeLayer(this.layer);
        super.undo();
    }
}
