/*
 * POSTs an account, its account type, a new password and an SMS auth code as UTF-8 JSON over
 * HTTPS. The reply is mapped into a ResetPasswordJsonObject by JsonUtil.
 */
package unnamed;

import com.huawei.dsm.messenger.service.json.bean.ResetPasswordJsonObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONObject;

public class ResetPasswordHttpRequest extends JsonHttpRequest
{
	private String userAccount;
	private String newPassword;
	private String smsAuthCode;
	private int accountType;

	public ResetPasswordHttpRequest(String userAccount, int accountType, String newPassword, String smsAuthCode)
	{
		this.userAccount = userAccount;
		this.newPassword = newPassword;
		this.smsAuthCode = smsAuthCode;
		this.accountType = accountType;
	}

	protected String getHttpMethod() {
		return "POST";
	}

	protected void warpConnection(HttpURLConnection connection) throws UnsupportedEncodingException, ProtocolException {
		super.warpConnection(connection);
		connection.setRequestProperty("Content-Type", "application/octet-stream");
	}

	protected Object parseJson(String data) {
		return JsonUtil.fromJson(data, ResetPasswordJsonObject.class);
	}

	/**
	 * accountType goes in as a JSON number, whereas VerifyCodeHttpRequest sends its account type
	 * as a string. Any exception leaves the body null.
	 */
	protected byte[] getOutputData() {
		byte[] b = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userAccount", this.userAccount);
			jsonObject.put("accountType", this.accountType);
			jsonObject.put("newPassword", this.newPassword);
			jsonObject.put("smsAuthCode", this.smsAuthCode);

			b = jsonObject.toString().getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	protected boolean isHttpsConnection() {
		return true;
	}
}
