/*
 * ObjectHttpRequest subclass for a profile update. The constructor stores five values,
 * warpConnection adds them to the connection after the base setup, and SimpleResultHandler parses
 * the reply.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLEncoder;

/**
 * Profile update request. The uid, logo, nickname (URL-encoded as UTF-8), sex and
 * email values are sent as HTTP headers.
 */

public class UpdateProfileRequest extends ObjectHttpRequest {

	private String userId, logo, nickname, sex, email;	

	
	public UpdateProfileRequest(String userId, String logo, String nickname,
			String sex, String email) {
		super();
		this.userId = userId;
		this.logo = logo;
		this.nickname = nickname;
		this.sex = sex;
		this.email = email;
	}
	
	@Override
	protected BaseXmlHandler createResultParser() {
		return new SimpleResultHandler();
	}	
	@Override
	protected String getHttpMethod() {
		// With GET, the values travel only in headers.
		return "GET";
	}	
	@Override
	protected void warpConnection(HttpURLConnection connection)
			throws UnsupportedEncodingException, ProtocolException {
		super.warpConnection(connection);
		connection.addRequestProperty("uid",this.userId);
		connection.addRequestProperty("logo",this.logo);
        // Only the nickname is encoded, and only when it is non-empty; null or an empty string
        // sends an empty string. For example, "Li Na" becomes "Li+Na", and non-ASCII characters
        // become %XX UTF-8 bytes. The other values are sent unchanged.
        connection.addRequestProperty("nickname",!TextUtils.isEmpty(nickname)?URLEncoder.encode(nickname,"utf-8"):"");
        connection.addRequestProperty("sex",sex);
        connection.addRequestProperty("email",email);
	}

}
