/*
 * Frees the preview picture's bitmap when its dialog is dismissed, so each opened picture gives
 * back its memory. A null image is skipped.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.trends.MyImage;

class PicDismissListener implements DialogInterface.OnDismissListener {
    final PicPreviewClickListener owner;
    final MyImage image;

    PicDismissListener(PicPreviewClickListener owner, MyImage image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != image) {
            image.destroyBitmap();
        }
    }
}
