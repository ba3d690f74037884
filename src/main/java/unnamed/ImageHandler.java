/*
 * Main-thread handler that puts an image attachment's bitmap into its icon and keeps the list's
 * selected row where it was.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class ImageHandler extends Handler {
    final ImageAttachment attachment;

    ImageHandler(ImageAttachment attachment, Looper looper) {
        super(looper);
        this.attachment = attachment;
    }

    public void handleMessage(Message msg) {
        int selection = -1;
        this.attachment.iconLayout.setVisibility(View.VISIBLE);
        this.attachment.icon.setImageDrawable(new BitmapDrawable(this.attachment.bitmap));
        // The selection is read before redrawing and reapplied afterwards so the redraw does not
        // move it; -1 means there is nothing to restore.
        if (this.attachment.listView != null) {
            selection = this.attachment.listView.getSelectedItemPosition();
        }
        this.attachment.icon.postInvalidate();
        if (selection != -1) {

            this.attachment.listView.setSelection(selection);
        }
    }
}
