/*
 * POSTs the XML user data given at construction as a text/xml body and parses the reply as a
 * JSONObject.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use post method to modify signature
 * */
@SuppressWarnings("rawtypes")
public class UpdateSignatureRequest extends JsonHttpRequest {
	
	/**
	 * Xml content of userdata
	 * */
	private byte[] body;
	
	/**
	 * Constructor
	 * @param body Xml content of userdata
	 * */
	public UpdateSignatureRequest(byte[] body) {
		super();
		this.body = body;
	}
	
	protected String getHttpMethod() {
		return "POST";
	}
	
	protected Object parseJson(String result) {
		JSONObject object = null;
		try {
			// On a malformed reply, the raw text is logged and null is returned, so callers must
			// handle a missing result.
			object = new JSONObject(result);
		} catch (JSONException e) {
			Log.i("UpdateSignatureHelper", "update sign json parse result:" + result);
			Log.e("UpdateSignatureHelper", e.toString());
		}
		return object;
	}

	protected void warpConnection(HttpURLConnection connection)
		throws UnsupportedEncodingException, ProtocolException {
		// The superclass setup runs first, and then the content type is set for the XML body.
		super.warpConnection(connection);
		connection.setRequestProperty("content-type", "text/xml");
	}
	
	protected byte[] getOutputData(){
		return body;
	}

}
