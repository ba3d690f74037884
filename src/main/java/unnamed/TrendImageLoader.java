/*
 * Drives one image load for a MyImage, with an optional RotateImageView spinner. A download
 * finishes through onComplete, which posts to an ImageLoadHandler on the main looper, so
 * showLocalImage runs on the UI thread. When a bitmap decodes, it reveals the image and stops and
 * hides the spinner. The cache path is recomputed from the external storage state on each call, so
 * load and showLocalImage agree only while that state is unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.ui.trends.MyImage;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

/**
 * Loads one trend image into a MyImage. A local path is decoded directly. An http URL uses the
 * cache file if present; otherwise it is downloaded and shown when onComplete fires.
 */
public class TrendImageLoader
        implements AvatarCallback
{

    private RotateImageView imageView;
    private MyImage targetImage;
    /**
     * Cache file name built from "treads", the URL's hash key and ".jpg", so equal URLs share one
     * cached file.
     */
    private String fileName;
    private String url;
    /**
     * Pixels kept free beside the image; zero means a 30 dp margin is used instead.
     */
    private int reservedWidth;
    private Handler handler;
    /**
     * Decode sample size, passed through to ImageUtil.decodeScaledByWidth.
     */
    private int sampleSize;

    public TrendImageLoader(String url, MyImage myimage, int sampleSize)
    {
        this.reservedWidth = 0;
        // The handler is bound to the main looper, so views are updated on the UI thread whatever
        // thread calls onComplete.
        this.handler = new ImageLoadHandler(this, Looper.getMainLooper());
        this.sampleSize = 0;
        this.url = url;
        this.fileName = (new StringBuilder("treads")).append(FriendHelper.getHashKey(url)).append(".jpg").toString();
        targetImage = myimage;
        this.sampleSize = sampleSize;
    }

    /**
     * Local files are decoded with a 20 dp margin, so on a 720 px screen at density 2 the target
     * width is 680. This path does none of the spinner handling or visibility change that
     * showLocalImage performs.
     */
    private void decodeAndShow(String filePath)
    {
        if (targetImage != null)
        {
            int availWidth = (int) ((float) AppConfig.screenWidth - 20F * AppConfig.density);
            Log.e("LoadTrendImageOperate", (new StringBuilder("filePath ==")).append(filePath).toString());
            Bitmap bitmap = ImageUtil.decodeScaledByWidth(filePath, availWidth, sampleSize);
            // A failed decode leaves the image untouched.
            if (bitmap != null)
            {
                targetImage.setmPicSrcPath(filePath);
                targetImage.setSrcBitmap(bitmap);
            }
        }
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setReservedWidth(int reservedWidth)
    {
        this.reservedWidth = reservedWidth;
    }

    public void setImageView(RotateImageView rotateImageView)
    {
        imageView = rotateImageView;
    }

    /**
     * The result object is ignored; the file is read back from the cache path instead.
     */
    public void onComplete(Object obj)
    {
        handler.sendEmptyMessage(0);
    }

    public void load()
    {
        ImageCache imagecache = AppHelper.getContactStore();
        // Anything that does not start with "http" is treated as a local file path.
        if (!url.startsWith("http"))
        {
            decodeAndShow(url);
        } else
        {
            String filePath;

            // This directory choice must match TrendDetailLongClickListener so shared pictures are
            // found.
            if ("mounted".equals(Environment.getExternalStorageState()))
                filePath = (new StringBuilder(String.valueOf(AppPaths.trendsImagesDir))).append(fileName).toString();
            else
                filePath = (new StringBuilder(String.valueOf(CacheConfig.cacheDir))).append(fileName).toString();

            if (imagecache.hasDrawable(filePath))
            {
                Log.e("LoadTrendImageOperate", (new StringBuilder("get bitmap from the local dir....mFileName  ==  ")).append(fileName).toString());
                showLocalImage();
            } else
            {
                Log.e("LoadTrendImageOperate", (new StringBuilder("There is no bitmap int the local dir...Get from net...mFileName  ==  ")).append(fileName).toString());
                // Passing this as the callback makes onComplete trigger showLocalImage later.
                imagecache.downloadDrawable(url, fileName, this);
            }
        }
    }

    protected void showLocalImage()
    {
        if (targetImage != null)
        {
            int availWidth;

            // With reservedWidth 100 on a 720 px screen the width is 620; with no reserved width
            // at density 2 it is 720 minus 60, so 660.
            if (reservedWidth != 0)
                availWidth = AppConfig.screenWidth - reservedWidth;
            else
                availWidth = (int) ((float) AppConfig.screenWidth - 30F * AppConfig.density);

            String filePath;

            if ("mounted".equals(Environment.getExternalStorageState()))
                filePath = (new StringBuilder(String.valueOf(AppPaths.trendsImagesDir))).append(fileName).toString();
            else
                filePath = (new StringBuilder(String.valueOf(CacheConfig.cacheDir))).append(fileName).toString();

            Log.e("LoadTrendImageOperate", (new StringBuilder("filePath ==")).append(filePath).toString());
            Bitmap bitmap = ImageUtil.decodeScaledByWidth(filePath, availWidth, sampleSize);
            if (bitmap != null)
            {
                targetImage.setmPicSrcPath(filePath);
                targetImage.setSrcBitmap(bitmap);
                targetImage.setVisibility(View.VISIBLE);
                // The spinner is optional and is stopped only once a bitmap decodes; if decoding
                // fails, it keeps running.
                if (imageView != null)
                {
                    imageView.stop();
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }
}
