/*
 * POSTs a caller-supplied JSON string over HTTPS, as an octet-stream body, to the update-user-info
 * URL. It returns the raw returnCode value of the reply.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoRequest extends JsonHttpRequest {
	private byte[] body;

	/**
	 * The string is encoded once here as UTF-8, and getOutputData sends those bytes unchanged.
	 */
	public ModifyUserInfoRequest(String json) {
		try {
			this.body = json.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	protected String getHttpMethod() {
		return "POST";
	}

	/**
	 * Returns null for an empty or null response, for unparseable JSON, or when returnCode is
	 * absent, since get throws in that case. Otherwise it returns the value with its JSON type,
	 * for example a String for "returnCode":"00000000".
	 */
	protected Object parseJson(String response) {
		Object returnCode = null;
		if (TextUtils.isEmpty(response))
		{
			return returnCode;
		}
		else {
			Log.d("ModifyUserInfoHelper", " result : " + response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				returnCode = jsonObject.get("returnCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return returnCode;
		}
	}

	protected void warpConnection(HttpURLConnection connection) throws UnsupportedEncodingException, ProtocolException {
		super.warpConnection(connection);
		connection.setRequestProperty("Content-Type", "application/octet-stream");
	}

	protected byte[] getOutputData() {
		return this.body;
	}

	public String getUrl() {
		return UrlConstants.getUpdateUserInfoUrl;
	}

	protected boolean isHttpsConnection() {
		return true;
	}
}
