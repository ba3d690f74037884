/*
 * JsonHttpRequest subclass for a password change. The constructor stores three values,
 * warpConnection adds them to the connection after the base setup, and parseJson turns the JSON
 * reply into a Boolean.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password reset request. The uid, oldPassword and newPassword values are sent
 * as HTTP headers; a resultCode of "00000000" in the JSON response means success.
 */

public class ResetPasswordRequest extends JsonHttpRequest {
	
	private String userId, oldPassword, newPassword;
	
	public ResetPasswordRequest(String userId, String oldPassword, String newPassword) {
		super();
		this.userId = userId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	

	@Override
	protected String getHttpMethod() {
		// With GET, the values travel only in headers, not in a request body.
		return "GET";
	}

	@Override
	protected Object parseJson(String jsonToParse) {
		String tag = "ResetPasswordHttpHelper";
		JSONObject rSet = null;
		Boolean success = false;
		// The full response body is logged at info level.
		Log.i(tag, "reset password return json: "+ jsonToParse);
		// A null or empty response returns false without any parsing.
		if(jsonToParse != null && jsonToParse.length() >= 1){
		 try {
				rSet = new JSONObject(jsonToParse);
				// optString returns an empty string when the key is missing, so a missing code
				// gives false. For example, {"resultCode":"00000001"} also gives false.
				String result = rSet.optString("resultCode");
				if(result.equals("00000000")){
					success = true;
				}
			} catch (JSONException e) {
				// Malformed JSON is logged and leads to false.
				Log.e(tag, "Reset password exception: "+ e.getMessage());
			}
		}
		return success;
	}
	
	@Override
	protected void warpConnection(HttpURLConnection connection)
			throws UnsupportedEncodingException, ProtocolException {
		// The base setup runs first, then the three headers are added.
		super.warpConnection(connection);
		connection.addRequestProperty("uid", this.userId);
        connection.addRequestProperty("oldPassword", oldPassword);
        connection.addRequestProperty("newPassword", newPassword);
	}

}
