/*
 * Looks up a coordinate through the maps web API off the UI thread: a reverse geocode request
 * gives an AddressDetail and a static map request gives JPEG bytes, each handed to the callback.
 * run chooses the work from the flags bits. While the shared LocationFetcher.listening flag is
 * set, it instead starts a LocationFetchRunner thread on this object, fetches the address itself,
 * clears the flag and waits for that thread. Each request builds and shuts down its own HTTP
 * client.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocationInfoFetcher implements Runnable {

	/**
	 * Bit 1 asks for the address and bit 2 for the map image; these bits are read only when
	 * listening is off.
	 */
	private int flags;
	private LocationInfoCallback callback;
	private String language;
	private double latitude;
	private double longitude;
	private int width;
	private int height;

	LocationInfoFetcher(String language, double latitude, double longitude,
			LocationInfoCallback callback, int flags, int width, int height) {
		this.language = language;
		this.latitude = latitude;
		this.longitude = longitude;
		this.callback = callback;
		this.flags = flags;
		this.width = width;
		this.height = height;

		// Both results go through this callback without a null check, so a null callback is
		// refused here.
		if (callback == null)
			throw new NullPointerException("Callback should not be null!");
	}

	/**
	 * Yields null unless status is "OK" and results has a first entry; an empty array reads as
	 * null there. Only the first result is used, and each component is matched on its first type
	 * only. A failure inside the loop, such as a missing address_components array, is logged and
	 * keeps the fields already set.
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
				JSONArray addrComponents = resultEntity
						.optJSONArray("address_components");
				try {
					int len = addrComponents.length();
					for (int i = 0; i < len; ++i) {
						JSONObject entity = addrComponents.optJSONObject(i);
						JSONArray typesArray = entity.optJSONArray("types");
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
					Log.e("LocationFetcher", ex.toString());
				}
			}
		}
		return item;
	}

	/**
	 * Always ends in onImageResult: it passes the body bytes on a 200 response, and null on any
	 * other status or on an exception.
	 */
	final void fetchImage() {
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		byte[] data = null;
		HttpClient httpClient = null;
		try {
			StringBuilder url = new StringBuilder(String.format(
					PlaceSearchRequest.mapsBase() + "maps/api/staticmap?center=%s,%s&"
							+ "zoom=12&size=%sx%s&sensor=false&maptype=roadmap&format=jpg&language=%s",
					Double.valueOf(this.latitude),
					Double.valueOf(this.longitude), Integer.valueOf(this.width),
					Integer.valueOf(this.height), this.language));

			// %7c is the URL-encoded pipe between marker style and position. For latitude 31.2,
			// longitude 121.5 and a 300 by 200 map, the query holds size=300x200 and
			// markers=color:red%7c31.2,121.5.
			url.append("&markers=color:red%7c").append(this.latitude)
					.append(',').append(this.longitude);

			HttpUriRequest request = new HttpGet(url.toString());
			httpClient = createHttpClient();
			HttpResponse response = httpClient.execute(request);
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

				data = bos.toByteArray();
			}
		} catch (Exception ex) {
			Log.e("LocationFetcher", ex.toString());
		} finally {
			LocationFetcher.closeQuietly(bos);
			LocationFetcher.closeQuietly(is);

			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		this.callback.onImageResult(data);
	}

	/**
	 * onAddressResult sits in the finally block, so it runs once per call, with null after a
	 * non-200 status, a parse failure or any exception, including a bad proxy port.
	 */
	private void fetchInfo() {
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		AddressDetail item = null;
		HttpClient httpClient = null;
		try {
			HttpUriRequest request = new HttpGet(
					String
							.format(
									PlaceSearchRequest.mapsBase() + "maps/api/geocode/json?sensor=false&language=%s&latlng=%s,%s",
									this.language, Double.valueOf(this.latitude),
									Double.valueOf(this.longitude)));
			httpClient = createHttpClient();
			HttpResponse response = httpClient.execute(request);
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

				item = parseAddress(new String(bos.toByteArray()));
			}
		} catch (Exception ex) {
			Log.e("LocationFetcher", ex.toString());
		} finally {
			LocationFetcher.closeQuietly(bos);
			LocationFetcher.closeQuietly(is);

			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}

			this.callback.onAddressResult(item);
		}

		// In the flags branch of run this skips the image: flags 3 with no address becomes 1.
		if (item == null) {
			// no address found: drop the map image request (bit 2) as well
			flags = flags & (~2);
		}
	}

	/**
	 * Connect timeout is 60 s and read timeout 30 s. With AppPaths initialized and tempVideoPath
	 * non-empty, requests use a proxy at host tempImagePath and at the port parsed from
	 * tempVideoPath. A non-numeric port throws NumberFormatException, which both fetch methods
	 * catch and log.
	 */
	private HttpClient createHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		// 判断代理信息
		if (AppPaths.isInitialized
				&& !TextUtils.isEmpty(AppPaths.tempVideoPath)) {
			int port = new Integer(AppPaths.tempVideoPath);
			HttpHost httpHost = new HttpHost(AppPaths.tempImagePath, port);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					httpHost);
		}
		return httpClient;
	}

	@Override
	public void run() {
		Log.d("LocationFetcher", "run start:");
		// This path ignores flags: fetchInfo always runs here beside the second thread, and
		// listening is reset before waiting for that thread.
		if (LocationFetcher.listening) {
			Thread imgThread = new Thread(new LocationFetchRunner(this));
			imgThread.setName("GetMapImageThread");
			imgThread.start();

			long start = System.currentTimeMillis();
			Log.d("LocationFetcher", "fetchInfo start:" + start);
			fetchInfo();
			Log.d("LocationFetcher", "fetchInfo cost:"
					+ (System.currentTimeMillis() - start));
			LocationFetcher.listening = false;
			if (imgThread.isAlive()) {
				try {
					// An interrupt is only logged, and run may then return while the second thread
					// is still working.
					imgThread.join();
				} catch (InterruptedException e) {
					Log.e("LocationFether",
							"InterruptedException" + e.getMessage());
				}
			}

		} else {
			// bit 1: address info, bit 2: map image
			if ((flags & 1) != 0) {
				long start = System.currentTimeMillis();
				Log.d("LocationFetcher", "fetchInfo start:" + start);
				fetchInfo();
				Log.d("LocationFetcher", "fetchInfo cost:"
						+ (System.currentTimeMillis() - start));
			}

			// Checked after fetchInfo, so a missing address has already cleared bit 2 by this
			// point.
			if ((flags & 2) != 0) {
				long start = System.currentTimeMillis();
				Log.d("LocationFetcher", "fetchImg start:" + start);
				fetchImage();
				Log.d("LocationFetcher", "fetchImg cost:"
						+ (System.currentTimeMillis() - start));
			}
		}
		Log.d("LocationFetcher", "run end:");
	}
}
