/*
 * Upload request that, on top of UploadRequest's connection setup, sends the body as
 * image/x-xbitmap and passes the constructor's type string in a "type" request header.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * upload image to server
 **/
public class ImageUploadRequest extends UploadRequest {
	
	/**
	 * type of the image request
	 * */
	private String type;

	public ImageUploadRequest(byte[] body, String url, String type) {
		super(body, url);
		this.type = type;
	}

	@Override
	protected void warpConnection(HttpURLConnection connection)
			throws UnsupportedEncodingException, ProtocolException {
		super.warpConnection(connection);
		connection.setRequestProperty("content-type", "image/x-xbitmap");
		connection.setRequestProperty("type", type);
	}

}
