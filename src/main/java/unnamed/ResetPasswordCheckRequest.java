/*
 * Sends a GET and reads resultCode, not returnCode, from the JSON reply, returning Boolean true
 * only for "00000000".
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordCheckRequest extends JsonHttpRequest
{
	protected String getHttpMethod()
	{
		return "GET";
	}

	/**
	 * Null, empty and unparseable replies, as well as any other code, all give false.
	 */
	protected Object parseJson(String json)
	{
		Log.i("ResetPasswordHttpHelper", "reset password return json: " + json);

		boolean result = false;

		if ((json == null) || (json.length() < 1)) {
			return Boolean.valueOf(result);
		}

		try
		{
			JSONObject jsonObject = new JSONObject(json);
			String code = jsonObject.optString("resultCode");

			if ("00000000".equals(code)) {
				result = true;
			}
			else
				result = false;
		}
		catch (JSONException e) {
			Log.e("ResetPasswordHttpHelper", "Reset password exception: " + e.getMessage());

			result = false;
		}

		return Boolean.valueOf(result);
	}
}
