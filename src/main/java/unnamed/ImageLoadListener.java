/*
 * Callbacks for a finished download task and for an avatar bitmap loaded under a name.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onRequestFinished(DownloadTask task);

    void onAvatarLoaded(String name, Bitmap bitmap);

}
