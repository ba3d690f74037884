/*
 * Loads a contact image into the cache through a background job and notifies the main thread when
 * a result arrives. The cache key comes from the URL through FriendHelper.getLogoName; the hashKey
 * argument only records the URL for the current user. showImage draws the cached drawable, or the
 * store's default one when nothing is cached.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class ImageLoadTask extends CallbackTask {
	
	String imageUrl;
	String cacheKey;
	ImageView imageView;
	/**
	 * Tied to the main looper, so onResult can be called from any thread.
	 */
	Handler uiHandler = new ImageLoadTaskHandler(this, Looper.getMainLooper());

	public ImageLoadTask(String url, String hashKey) {
		this(url, hashKey, null);
	}

	public ImageLoadTask(String url, String hashKey, ImageView view) {
		this.imageUrl = url;
		this.imageView = view;
		this.cacheKey = FriendHelper.getLogoName(url);
		AppHelper.getCurrentUser().recordImage(hashKey, url);
	}

	static void showImage(String key, ImageView view) {
		if (view == null)
			return;
		Drawable drawable = AppHelper.getContactStore().getDrawable3(key);
		if (drawable == null) {
			view.setImageDrawable(AppHelper.getContactStore()
					.getDefaultDrawable());
		} else {
			view.setImageDrawable(drawable);
			view.postInvalidate();
		}
	}

	@Override
	public void onResult(Object result) {
		if (result != null)
			uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void run() {
		// The task passes itself both as owner and as download callback.
		TaskManager.getInstance().runTaskB(new ImageLoadJob(this, this));
	}
}
