package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Image cache.
 */
public interface ImageCache {

	Bitmap getBitmap(String photoUrl, int x, int y);

	Drawable getDefaultDrawable();

	Drawable getDrawableById(long n, boolean b);

	Drawable getDrawable(String photoUrl);

	Drawable loadDrawable(String fileName, String url, int n);

	Drawable getDrawableByKeys(String str1, String[] array);

	/**
	 * Completion is reported through the given AvatarCallback.
	 */
	void downloadDrawable(String string1, String string2, AvatarCallback callback);

	void saveDrawable(byte[] array, String str);

	void clear();

	boolean hasDrawable(String str);

	Drawable getCachedDrawable(String url);

	Drawable getThumbnail(String photoUrl);

}
