/*
 * Loads a bitmap for an image view from the contact image cache, downloading it when it is missing
 * and showing it on the main thread once the download reports back. The cache key is also set as
 * the view's tag, so a recycled view now waiting for another key ignores a late result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapLoadTask extends CallbackTask {

	/**
	 * Bound to the main looper explicitly, so onResult may be called from any thread.
	 */
	private Handler uiHandler = new BitmapLoadHandler(this, Looper.getMainLooper());
	private String url;
	private ImageView imageView;
	private String hashKey;

	public BitmapLoadTask(String url, ImageView view) {
		this.url = url;
		this.hashKey = "treads"
				+ FriendHelper.getHashKey(url);
		this.imageView = view;
		if (this.imageView != null) {
			this.imageView.setTag(hashKey);
		}
	}

	public BitmapLoadTask(String url, String prefix, String suffix,
			ImageView view) {
		this.url = url;
		// The prefix and suffix become part of the key, so they must match the key the bitmap is
		// cached under.
		this.hashKey = prefix
				+ FriendHelper.getHashKey(url) + suffix;
		this.imageView = view;
		if (this.imageView != null) {
			this.imageView.setTag(hashKey);
		}
	}

	final void showBitmap() {
		if (imageView != null) {
			Bitmap bitmap = AppHelper.getContactStore()
					.getBitmap(hashKey, 60, 50);
			if (bitmap != null) {
				Object tag = imageView.getTag();
				if (tag != null && tag.equals(hashKey)) {
					imageView.setImageBitmap(bitmap);
					imageView.postInvalidate();
				}
			}
		}
	}

	@Override
	public void run() {
	    ImageCache contactStore = AppHelper.getContactStore();
		Bitmap bitmap = contactStore.getBitmap(hashKey, 60, 50);
		if (bitmap == null) {
			// No cached bitmap: the download gets this task as callback, and a non-null result
			// leads to showBitmap through uiHandler.
			contactStore.downloadDrawable(url, hashKey, this);
		} else if (imageView != null) {
			Object tag = imageView.getTag();
			if (tag != null && tag.equals(hashKey)) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onResult(Object result) {
		if (result != null) {
			uiHandler.sendEmptyMessage(0);
		}
	}
}
