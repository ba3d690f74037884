/*
 * Sends profile update bytes as an XML POST with the user's uid header, and parses the reply with
 * a SimpleResultHandler.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class UpdateMyProfileRequest extends ObjectHttpRequest {
	/**
	 * The caller's array itself is kept and sent, not a copy.
	 */
	private byte[] data;

	public UpdateMyProfileRequest(byte[] paramArrayOfByte) {
		this.data = paramArrayOfByte;
	}

	@Override
	protected BaseXmlHandler createResultParser() {
		Log.i("UpDateMyProfileHttpHelper", "getXmlHandler");
		return new SimpleResultHandler();
	}

	@Override
	protected String getHttpMethod() {
		return "POST";
	}

	@Override
	protected byte[] getOutputData() {
		return this.data;
	}

	@Override
	protected void warpConnection(HttpURLConnection connection)
			throws UnsupportedEncodingException, ProtocolException {
		// The base setup runs first, so these three headers, set afterwards, replace any of the
		// same name; "identity" asks for an uncompressed reply.
		super.warpConnection(connection);

		connection.setRequestProperty("uid", AppConfig.uid);
		connection.setRequestProperty("Content-Type", "text/xml");
		connection.setRequestProperty("Accept-Encoding", "identity");
	}
}
