/*
 * POSTs account, account type and SMS request type as UTF-8 JSON over HTTPS to request an SMS
 * code. The reply is mapped into a VerifiCodeJsonObject, whose returnCode RegisterLogic checks.
 */
package unnamed;

import com.huawei.dsm.messenger.service.json.bean.VerifiCodeJsonObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONObject;

public class VerifyCodeHttpRequest extends JsonHttpRequest
{
	private String userAccount;
	private String accountType;
	private String smsReqType;

	/**
	 * smsReqType is sent exactly as given; RegisterLogic passes "4" or "1".
	 */
	public VerifyCodeHttpRequest(String userAccount, String accountType, String smsReqType, int actionType)
	{
		this.userAccount = userAccount;
		this.accountType = accountType;
		this.smsReqType = smsReqType;
	}

	protected String getHttpMethod() {
		return "POST";
	}

	protected void warpConnection(HttpURLConnection connection) throws UnsupportedEncodingException, ProtocolException {
		super.warpConnection(connection);
		connection.setRequestProperty("Content-Type", "application/octet-stream");
	}

	protected Object parseJson(String data) {
		return JsonUtil.fromJson(data, VerifiCodeJsonObject.class);
	}

	/**
	 * Any exception leaves the body null.
	 */
	protected byte[] getOutputData() {
		byte[] b = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userAccount", this.userAccount);
			jsonObject.put("accountType", this.accountType);
			jsonObject.put("smsReqType", this.smsReqType);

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
