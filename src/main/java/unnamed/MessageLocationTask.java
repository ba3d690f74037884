/*
 * Fetches, for one coordinate, a static map image and a reverse-geocoded address over HTTP and
 * hands both to a MessageCallback. run starts the image download in a FutureTask on a second
 * thread and performs the address lookup on the current thread in the meantime. It then waits for
 * the image and calls onFetchResult once. Both requests use LocationHelper.httpClient and read the
 * body in 1024-byte chunks. Each returns null on a non-200 status or on any caught exception, so
 * either result may be null.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageLocationTask implements Runnable {

	private double latitude;
	private double longitude;
	private MessageCallback callback;
	/**
	 * Sent as the language parameter of both requests.
	 */
	private String language;
	/**
	 * Together with height, written into the map URL as size=widthxheight.
	 */
	private int width;
	private int height;

	MessageLocationTask(String language, double latitude, double longitude,
			MessageCallback callback, int width, int height) {
		this.language = language;
		this.latitude = latitude;
		this.longitude = longitude;
		this.callback = callback;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns null unless status is "OK" and results has a non-null first entry. An empty results
	 * array also counts as null at index 0. Only the first result is used. A JSONException from
	 * malformed text propagates to fetchInfo, which catches it.
	 */
	private AddressDetail parseAddress(String json) throws JSONException {
		AddressDetail item = null;
		JSONObject root = new JSONObject(json);
		Object status = root.opt("status");
		if ("OK".equals(status)) {
			JSONArray results = root.optJSONArray("results");
			if (results != null && !results.isNull(0)) {
				item = new AddressDetail();

				JSONObject resultEntity = results.optJSONObject(0);
				item.formattedAddress = resultEntity.optString("formatted_address");
				item.address = item.formattedAddress;
				JSONArray addrComponents = resultEntity
						.optJSONArray("address_components");
				// A missing address_components or types array throws inside this try. The item
				// keeps the fields set before the failure, and the remaining components are
				// skipped.
				try {
					int len = addrComponents.length();
					for (int i = 0; i < len; ++i) {
						JSONObject entity = addrComponents.optJSONObject(i);
						JSONArray typesArray = entity.optJSONArray("types");
						// A component matches only through its first listed type; any later types
						// are ignored.
						String optType = typesArray.optString(0);
						if ("country".equals(optType)) { // country
							item.country = entity.optString("long_name");
						} else if ("administrative_area_level_1"
								.equals(optType)) {
							item.province = entity.optString("long_name");
						} else if ("locality".equals(optType)) { // city
							item.city = entity.optString("long_name");
						} else if ("sublocality".equals(optType)) { // district
							item.district = entity.optString("long_name");
						} else if ("route".equals(optType)) { // street
							item.street = entity.optString("long_name");
						} else if ("street_number".equals(optType)) { // number
							item.streetNumber = entity.optString("long_name");
						}
					}
				} catch (Exception ex) {
					Log.e("MessageLocationFetcher", ex.toString());
				}
			}
		}
		return item;
	}

	/**
	 * Package-private so that ImageFetchCallable can call it. It places a red marker at the same
	 * point as the map centre and returns the body bytes only for status 200.
	 */
	final byte[] fetchImage() {
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		try {
			StringBuilder url = new StringBuilder(
					String
							.format(
									PlaceSearchRequest.mapsBase() + "maps/api/staticmap?center=%s,%s&"
											+ "zoom=12&size=%sx%s&sensor=false&maptype=roadmap&format=jpg&language=%s",
									Double.valueOf(latitude), Double
											.valueOf(longitude), Integer
											.valueOf(width), Integer
											.valueOf(height), language));

			// %7c is the percent-encoded '|' that separates the marker style from its position.
			url.append("&markers=color:red%7c").append(latitude)
					.append(',').append(longitude);

			HttpUriRequest request = new HttpGet(url.toString());
			HttpResponse response = LocationHelper.httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				bos = new ByteArrayOutputStream();
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				byte[] buff = new byte[1024];
				int index;
				// read returns -1 at end of stream, which ends the loop.
				while ((index = is.read(buff)) > 0) {
					bos.write(buff, 0, index);
				}

				return bos.toByteArray();
			} else if (response.getEntity() != null) {
				// Consuming the unused body releases the connection for the shared client.
				response.getEntity().consumeContent();
			}
		} catch (Exception ex) {
			Log.e("MessageLocationFetcher", ex.toString());
		} finally {
			// Runs on every path, including the early return of the image bytes.
			LocationHelper.closeQuietly(bos);
			LocationHelper.closeQuietly(is);
		}

		return null;
	}

	/**
	 * Requests reverse geocoding of the coordinate in the task's language. It returns the parsed
	 * AddressDetail, or null on a non-200 status, a non-"OK" status, malformed JSON or any other
	 * caught exception.
	 */
	private AddressDetail fetchInfo() {
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		AddressDetail item = null;
		try {
			HttpUriRequest request = new HttpGet(
					String
							.format(
									PlaceSearchRequest.mapsBase() + "maps/api/geocode/json?sensor=false&language=%s&latlng=%s,%s",
									this.language, Double.valueOf(this.latitude),
									Double.valueOf(this.longitude)));
			HttpResponse response = LocationHelper.httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				bos = new ByteArrayOutputStream();
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				byte[] buff = new byte[1024];
				int index;
				while ((index = is.read(buff)) > 0) {
					bos.write(buff, 0, index);
				}

				// Decodes the body with the platform default charset.
				item = parseAddress(new String(bos.toByteArray()));
			} else if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (Exception ex) {
			Log.e("MessageLocationFetcher", ex.toString());
		} finally {
			LocationHelper.closeQuietly(bos);
			LocationHelper.closeQuietly(is);
		}

		return item;
	}

	@Override
	public void run() {
		Log.d("MessageLocationFetcher", "run start:");

		// The FutureTask carries the image bytes, or any exception thrown, back from the other
		// thread.
		FutureTask<byte[]> futureTask = new FutureTask<byte[]>(
				new ImageFetchCallable(this));

		Thread imgThread = new Thread(futureTask);
		imgThread.setName("GetMapImageThread");
		imgThread.start();

		long start = System.currentTimeMillis();
		Log.d("MessageLocationFetcher", "fetchInfo start:" + start);
		// Runs while the image download proceeds on imgThread.
		AddressDetail info = fetchInfo();
		Log.d("MessageLocationFetcher", "fetchInfo cost:" + (System.currentTimeMillis() - start));

		// The FutureTask stores its result before its thread ends, so after this join, get below
		// returns without blocking.
		if (imgThread.isAlive()) {
			try {
				imgThread.join();
			} catch (InterruptedException e) {
				Log.e("MessageLocationFetcher", "InterruptedException" + e.getMessage());
			}
		}

		Log.d("MessageLocationFetcher", "run end:");

		byte[] image = null;
		try {
			// If get throws, image stays null and the address result is still delivered.
			image = futureTask.get();
		} catch (InterruptedException e) {
			Log.e("MessageLocationFetcher", "InterruptedException:"
					+ e.getMessage());
		} catch (ExecutionException e) {
			Log.e("MessageLocationFetcher", "InterruptedException:"
					+ e.getMessage());
		}
		// Called exactly once per run, with image and info each possibly null.
		this.callback.onFetchResult(image, info);
	}
}
