package com.huawei.dsm.messenger.ui.trends;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView of a trend picture or avatar that keeps the bitmap it was given, and where it came
 * from, so that the bitmap can be dropped once the picture is closed.
 */
public class MyImage extends ImageView {

    /** Local file the shown bitmap was decoded from. */
    private String mPicSrcPath;

    private Bitmap srcBitmap;

    public MyImage(Context context) {
        super(context);
    }

    public MyImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPicSrcPath(String path) {
        this.mPicSrcPath = path;
    }

    /**
     * Shows the bitmap; loaders call this from their worker thread, so the view is then updated
     * on the UI thread.
     */
    public void setSrcBitmap(final Bitmap bitmap) {
        this.srcBitmap = bitmap;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setImageBitmap(bitmap);
        } else {
            post(new Runnable() {
                public void run() {
                    if (srcBitmap == bitmap) {
                        setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /** Clears the picture and recycles the bitmap set with setSrcBitmap. */
    public void destroyBitmap() {
        Bitmap old = srcBitmap;
        srcBitmap = null;
        setImageDrawable(null);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }
}
