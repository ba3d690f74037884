/*
 * POSTs the signed-in account's id, AES-encrypted password and account, together with the given
 * profile, over HTTPS. The reply becomes Boolean true only when returnCode is "00000000".
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplenishAccountHttpRequest extends JsonHttpRequest
{
	public ReplenishAccountHttpRequest(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	protected String getHttpMethod() {
		return "POST";
	}

	/**
	 * Empty input, bad JSON or any other returnCode gives false. opt returns the raw value, so
	 * only the string "00000000" matches, not a numeric 0.
	 */
	protected Object parseJson(String jsonString)
	{
		if (TextUtils.isEmpty(jsonString)) {
			return Boolean.valueOf(false);
		}
		Log.d("ReplenishAccountSynHttpHelper", jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Object code = jsonObject.opt("returnCode");
			if ("00000000".equals(code)) {
				Log.d("ReplenishAccountSynHttpHelper", "replenishAccountSync success");
				return Boolean.valueOf(true);
			}
			Log.e("ReplenishAccountSynHttpHelper", "replenishAccountSync error:" + jsonObject.optString("msg"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("ReplenishAccountSynHttpHelper", e.toString());
		}

		return Boolean.valueOf(false);
	}

	protected void warpConnection(HttpURLConnection connection) throws UnsupportedEncodingException, ProtocolException {
		super.warpConnection(connection);
		connection.setRequestProperty("Content-Type", "application/octet-stream");
	}

	/**
	 * Changes the passed UserInfo itself: birthDate is cleared and an empty nickName is replaced
	 * by the user id, so the caller sees both changes. putOpt leaves out the password key when
	 * encryption returns null. On either caught exception the body is null.
	 */
	protected byte[] getOutputData()
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userID", AppConfig.userId);
			jsonObject.putOpt("password", AesCipher.encryptWithSecretKey(AppConfig.password));
			jsonObject.put("userAccount", AppConfig.userAccount);

			if (this.userInfo != null) {
				if (this.userInfo.birthDate != null)
				{
					this.userInfo.birthDate = null;
				}
				if (TextUtils.isEmpty(this.userInfo.nickName))
				{
					this.userInfo.nickName = AppConfig.userId;
				}
			}
			jsonObject.put("userInfo", JsonUtil.toJson(this.userInfo));

			jsonObject.put("accountType", "2");

			return jsonObject.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("ReplenishAccountSynHttpHelper", e.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("ReplenishAccountSynHttpHelper", e.toString());
		}
		return null;
	}

	protected boolean isHttpsConnection() {
		return true;
	}

	private UserInfo userInfo;
}
