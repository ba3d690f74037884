/*
 * Handler on the given looper that, for any message it receives, shows the image stored under the
 * owning task's cacheKey in the task's imageView.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageLoadTaskHandler extends Handler {
	
	final ImageLoadTask owner;

	ImageLoadTaskHandler(ImageLoadTask task, Looper looper) {
		super(looper);
		owner = task;
	}

	@Override
	public void handleMessage(Message msg2) {
		ImageLoadTask.showImage(owner.cacheKey, owner.imageView);
	}
}
