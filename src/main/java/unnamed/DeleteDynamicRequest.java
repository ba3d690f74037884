/*
 * Sends a GET request and returns the reply's resultCode string after logging the body; a null or
 * empty body, bad JSON or a missing resultCode gives null.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteDynamicRequest extends JsonHttpRequest{
	private String tag = "DeleteDynamicHelper";

	@Override
	protected String getHttpMethod() {
		return "GET";
	}

	@Override
	protected Object parseJson(String data) {
		Log.d(tag, String.valueOf(data));
		String ret = null;
		if (data != null && data.length() >= 1) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data);
				ret = jsonObject.getString("resultCode");
			} catch (JSONException e) {
				Log.d(tag, e.toString());
			}
            
		}
		return ret;
	}
}
