/*
 * Holds the views for one ImageGalleryAdapter item, a TouchView and a RotateImageView, along with
 * the adapter that owns them.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.trends.RotateImageView;
import com.huawei.dsm.messenger.ui.trends.TouchView;

class ImageGalleryViewHolder {

    final ImageGalleryAdapter adapter;
    TouchView touchView;
    RotateImageView rotateView;

    ImageGalleryViewHolder(ImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
