/*
 * Produces small bitmaps that stand for files, loaded from PNG assets. getIcon first tries
 * loadMimeIcon for the image, video, audio, plain-text and Android package MIME families. That
 * method keeps its results in a weakly held cache. When it gives no bitmap, loadExtensionIcon
 * tries an extension asset, then two MIME-based assets, and finally a lazily loaded undefined
 * icon. Asset icons are scaled so their longer side is 50 pixels. loadThumbnail separately gives a
 * 50 by 50 preview of an image file.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class FileIconLoader {
    /**
     * Loaded on first request and then kept. It stays null when the asset cannot be opened, so
     * each later call tries again.
     */
    private Bitmap undefinedIcon = null;
    /**
     * Maps icon names to WeakReferences to bitmaps. An entry whose bitmap has been collected
     * counts as a miss, and the bitmap is reloaded.
     */
    private Map iconCache = new WeakHashMap();
    private Context context;

    public FileIconLoader(Context context) {
        this.context = context;
    }

    private static Bitmap scaleDown(Bitmap bitmap) {
        // Divides by the longer side, so a 200x100 bitmap becomes 50x25 and a 100x200 bitmap
        // becomes 25x50.
        int max = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() * 50) / max, (bitmap.getHeight() * 50) / max, true);
    }

    public static Bitmap loadThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of each dimension before the exact 50x50 resize,
        // which does not keep the aspect ratio.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Returns null when the file cannot be decoded.
        return bitmap != null ? Bitmap.createScaledBitmap(bitmap, 50, 50, true) : bitmap;
    }

    private Bitmap getCachedIcon(String type) {
        // Gives null both when there is no entry and when its bitmap has been collected.
        return this.iconCache.get(type) != null ? (Bitmap) ((WeakReference) this.iconCache.get(type)).get() : null;
    }

    private Bitmap loadMimeIcon(String fname) {
        String iconName = FileTypes.getMimeType(fname);
        // Keeps the part before the slash, so image/png becomes image.
        iconName = iconName.split("/")[0];
        if (iconName.equals("*.*")) {
            iconName = fname;
        }
        Bitmap bitmap = getCachedIcon(iconName);
        if (bitmap == null) {
            InputStream str = null;
            try {
                str = this.context.getAssets().open("icons/mime/" + iconName + ".png");
                bitmap = scaleDown(BitmapFactory.decodeStream(str));
                str.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A missing asset returns null without caching, which sends getIcon on to
                // loadExtensionIcon.
                return null;
            }
            this.iconCache.put(iconName, new WeakReference(bitmap));
        }
        return bitmap;
    }

    private Bitmap loadExtensionIcon(String fname) {
        String extension = FileTypes.getExtension(fname);
        // Example: for a text/html file with no extension icon, the paths tried are
        // icons/mime/text_html.png and then icons/mime/text.png.
        try {
            InputStream str = this.context.getAssets().open("icons/ext/" + extension + ".png");
            Bitmap bitmap = scaleDown(BitmapFactory.decodeStream(str));
            str.close();
            return bitmap;
        } catch (IOException e) {
            try {
                String mime = FileTypes.getMimeType(fname).replace('/', '_');
                InputStream str = this.context.getAssets().open("icons/mime/" + mime + ".png");
                Bitmap bitmap = scaleDown(BitmapFactory.decodeStream(str));
                str.close();
                return bitmap;
            } catch (IOException e2) {
                try {
                    String mime = FileTypes.getMimeType(fname).split("/")[0];
                    InputStream str = this.context.getAssets().open("icons/mime/" + mime + ".png");
                    Bitmap bitmap = scaleDown(BitmapFactory.decodeStream(str));
                    str.close();
                    return bitmap;
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return getUndefinedIcon();
                }
            }
        }
    }

    public Bitmap getUndefinedIcon() {
        if (this.undefinedIcon == null) {
            try {
                InputStream str = this.context.getAssets().open("icons/undefined.png");
                this.undefinedIcon = scaleDown(BitmapFactory.decodeStream(str));
                str.close();
            } catch (IOException e) {
                this.undefinedIcon = null;
            }
        }
        return this.undefinedIcon;
    }

    public Bitmap getIcon(String fname) {
        Bitmap bitmap = null;
        String mime = FileTypes.getMimeType(fname);
        // Any other MIME type, or a null result from loadMimeIcon, goes on to the extension
        // lookup.
        if (mime.startsWith("image/")) {
            bitmap = loadMimeIcon("image");
        } else if (mime.startsWith("video/")) {
            bitmap = loadMimeIcon("video");
        } else if (mime.startsWith("audio/")) {
            bitmap = loadMimeIcon("audio");
        } else if (mime.startsWith("text/plain")) {
            // Plain text passes the file name itself rather than a category word.
            bitmap = loadMimeIcon(fname);
        } else if (mime.equals("application/vnd.android.package-archive")) {
            bitmap = loadMimeIcon("app");
        }
        if (bitmap == null) {
            return loadExtensionIcon(fname);
        }
        return bitmap;
    }
}
