/*
 * Runnable that logs the start time and the elapsed milliseconds around one call to the fetcher's
 * fetchImage, so the call can run on its own thread.
 */
package unnamed;

import android.util.Log;

class LocationFetchRunner implements Runnable {
	final LocationInfoFetcher locationFetcher;

	LocationFetchRunner(LocationInfoFetcher fetcher) {
		this.locationFetcher = fetcher;
	}

	public void run() {
		long start = System.currentTimeMillis();
		Log.d("LocationFetcher", "fetchImg start:" + start);
		this.locationFetcher.fetchImage();
		Log.d("LocationFetcher", "fetchImg cost:" + (System.currentTimeMillis() - start));
	}
}
