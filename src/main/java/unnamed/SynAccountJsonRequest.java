/*
 * GET request whose response text is parsed into a JSONObject; if parsing fails, the error is
 * logged and null is returned instead.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get accounts info from server
 **/
public class SynAccountJsonRequest extends JsonHttpRequest {
	
	protected String getHttpMethod() {
		return "GET";
	}
	
	protected Object parseJson(String result) {
		JSONObject object = null;
		try {
			object = new JSONObject(result);
		} catch (JSONException e) {
			Log.i("SynAccountHelper",e.toString());
		}
		return object;
	}
	
}
