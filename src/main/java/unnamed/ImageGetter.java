/*
 * Returns a cached bitmap for an image name from a fixed SD-card folder. When the file is missing
 * or fails to decode, it queues a background download of the URL on a pool owned by the getter.
 * The view and cleaned URL are kept in fields, so each download receives the view set by the
 * latest loadBitmap call before it was queued. getCacheFile creates the folder and an empty file
 * when absent and returns that file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageGetter {
    ImageLoadListener adapter;
    private ImageView imageView = null;
    private ExecutorService executor;
    private String url = null;

    public ImageGetter(ImageLoadListener adapter) {
        this.adapter = adapter;
        // At most six downloads run at once. The rest wait in the pool's queue.
        // Idle worker threads exit after a while, so an unused getter holds no threads.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(6, 6, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }

    /**
     * A malformed URL is logged and dropped, so no download starts and loadBitmap returns null for
     * that image.
     */
    private void startDownload(String imageName, String url) {
        try {
            this.executor.execute(new ImageDownloader(this, this.imageView, imageName, new URL(url)));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("ImageGetter", "url create failed");
        }
    }

    private boolean isCached(String imageName) {
        return new File("/sdcard/dsmtemp/" + imageName).exists();
    }

    /**
     * A failed folder or file creation is only logged, so the returned File may not exist on disk.
     */
    final File getCacheFile(String imageName) {
        File dir = new File("/sdcard/dsmtemp/");
        if (!dir.exists()) {
            dir.mkdir();
            Log.d("ImageGetter", "create dir");
        }
        File imageFile = new File("/sdcard/dsmtemp/" + imageName);
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ImageGetter", "create file failed");
            }
            Log.d("ImageGetter", "create file");
        }
        return imageFile;
    }

    public Bitmap loadBitmap(ImageView image, String imageName, String url2) {
        this.imageView = image;
        Log.i("getDrawable", url2);
        // Carriage returns and line feeds are stripped before the URL is built, because a value
        // ending in a line break would otherwise reach new URL unchanged.
        this.url = url2.replace("\r", "");
        this.url = this.url.replace("\n", "");
        Bitmap bitmap = null;
        Log.i("ImageGetter", "url:" + url2);
        if (isCached(imageName)) {
            Log.i("ImageGetter", "exist");
            bitmap = FileIconLoader.loadThumbnail("/sdcard/dsmtemp/" + imageName);
            if (bitmap == null) {
                startDownload(imageName, this.url);
            }
        } else {
            Log.i("ImageGetter", "not exist");
            startDownload(imageName, this.url);
        }
        // A null result means the image is not ready yet; a download was queued unless the URL was
        // malformed.
        return bitmap;
    }
}
