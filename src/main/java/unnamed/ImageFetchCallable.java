/*
 * Wraps MessageLocationTask.fetchImage as a Callable so that a FutureTask can run it on a separate
 * thread. It logs the start time and the elapsed milliseconds, and it returns whatever the task
 * returns, which is null when the download failed.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.Callable;

class ImageFetchCallable implements Callable<byte[]> {
	final MessageLocationTask owner;

	ImageFetchCallable(MessageLocationTask task) {
		this.owner = task;
	}

	public byte[] fetchImage() {
		long start = System.currentTimeMillis();
		Log.d("MessageLocationFetcher", "fetchImg start:" + start);
		byte[] image = owner.fetchImage();
		Log.d("MessageLocationFetcher",
				"fetchImg cost:" + (System.currentTimeMillis() - start));
		return image;
	}

	public byte[] call() {
		return this.fetchImage();
	}

}
