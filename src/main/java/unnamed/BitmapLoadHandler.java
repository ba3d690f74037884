/*
 * Main-looper handler that, on any message, asks its owning BitmapLoadTask to show the downloaded
 * bitmap in its view.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BitmapLoadHandler extends Handler {
	
	final BitmapLoadTask owner;

	BitmapLoadHandler(BitmapLoadTask task, Looper looper) {
		super(looper);
		owner = task;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.showBitmap();
	}
}
