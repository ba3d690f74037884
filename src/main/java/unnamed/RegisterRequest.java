/*
 * POSTs a registration over HTTPS as UTF-8 JSON: account, account type, password, auth code, a
 * fixed registerFrom value and a nested userInfo object. On success it returns the reply's userID.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends JsonHttpRequest {
	private String userAccount;
	private String accountType;
	private String password;
	private String authCode;
	private String nickName;
	private int gender;

	public RegisterRequest(String userAccount, String accountType, String password, String authCode, String nickName, int gender) {
		this.userAccount = userAccount;
		this.password = password;
		this.accountType = accountType;
		this.authCode = authCode;
		this.nickName = nickName;
		this.gender = gender;
	}

	protected String getHttpMethod() {
		return "POST";
	}

	/**
	 * Returns the userID only when returnCode is "00000000", giving "" if userID is absent. Any
	 * other code logs msg and returns null, and unparseable JSON also gives null.
	 */
	protected Object parseJson(String data) {
		Object returnCode = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String returnCodeStr = jsonObject.optString("returnCode");
			if ("00000000".equals(returnCodeStr))
				returnCode = jsonObject.optString("userID");
			 else
				Log.e("RegisterHttpsHelper", "CheckAccount error :" + jsonObject.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return returnCode;
	}

	protected void warpConnection(HttpURLConnection connection) throws UnsupportedEncodingException, ProtocolException {
		super.warpConnection(connection);
		connection.setRequestProperty("Content-Type", "application/octet-stream");
	}

	/**
	 * nickName is sent as both nickName and firstName, and gender goes in as a JSON number. Any
	 * exception leaves the body null.
	 */
	protected byte[] getOutputData() {
		byte[] b = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userAccount", userAccount);
			jsonObject.put("accountType", accountType);
			jsonObject.put("password", this.password);
			jsonObject.put("authCode", this.authCode);
			jsonObject.put("registerFrom", "005000000");
			JSONObject userInfo = new JSONObject();
			userInfo.put("nickName", this.nickName);
			userInfo.put("firstName", this.nickName);
			userInfo.put("gender", this.gender);
			jsonObject.put("userInfo", userInfo);
			Log.d("devtag", "jsonObject=" + jsonObject.toString().getBytes("UTF-8"));
			b = jsonObject.toString().getBytes("UTF-8");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	protected boolean isHttpsConnection() {
		return true;
	}
}
