package unnamed;

import com.huawei.dsm.messenger.ui.trends.RotateImageView;
import com.huawei.dsm.messenger.ui.trends.TouchView;

/**
 * Holds the image view and the loading view of a gallery cell, stored as the cell's tag for reuse.
 */
class ViewHolder3 {

    final ImageGalleryAdapter adapter;
    TouchView touchView;
    RotateImageView rotateView;

    ViewHolder3(ImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
