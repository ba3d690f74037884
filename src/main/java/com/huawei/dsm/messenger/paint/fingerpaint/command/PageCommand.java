/*
 * Base for page-level commands whose redo and undo only log. Nothing in it assigns page or tag, so
 * a subclass has to set them.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import com.huawei.dsm.messenger.paint.page.fingerpaint.Page;
import com.huawei.dsm.messenger.paint.util.Util;

public class PageCommand implements ICommand {
    protected Page page;
    protected String tag;

    @Override
    public void redo() {
        Util.logDebug(this.tag, "---->redo");
    }

    @Override
    public void undo() {
        Util.logDebug(this.tag, "---->undo");
    }
}
