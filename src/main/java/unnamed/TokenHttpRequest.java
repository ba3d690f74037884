/*
 * HTTPS POST that sends the stored service token with device info as a UTF-8 JSON body. It clears
 * the owner's token when the reply reports failure or cannot be parsed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

class TokenHttpRequest extends JsonHttpRequest {
    private final TokenManager owner;

    TokenHttpRequest(TokenManager dis) {
        owner = dis;
    }

    @Override
    public String getUrl() {
        return UrlConstants.serviceTokenAuthUrl;
    }

    @Override
    protected boolean isHttpsConnection() {
        return true;
    }

    @Override
    protected String getHttpMethod() {
        return "POST";
    }

    @Override
    protected byte[] getOutputData() {
        // The body carries serviceToken from LoginInfo, the nested deviceInfo and loginChannel. On
        // a JSON or encoding error, the parent's default body is sent instead.
        byte[] bytes = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("serviceToken", LoginInfo.serviceToken);
            DeviceInfoUtil.addDeviceInfo(jsonObj);
            jsonObj.put("loginChannel", "005000000");
            bytes = jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            bytes = super.getOutputData();
        } catch (UnsupportedEncodingException e) {
            bytes = super.getOutputData();
        }
        return bytes;
    }

    @Override
    protected void warpConnection(HttpURLConnection conn)
            throws UnsupportedEncodingException, ProtocolException {
        super.warpConnection(conn);
        // Set after the parent's setup, so this header replaces any Content-Type the parent set.
        conn.setRequestProperty("Content-Type", "application/octet-stream");
    }

    @Override
    protected Object parseJson(String json) {
        // An empty reply returns null and keeps the token. If returnCode is present and differs
        // from the expected value, owner.token is cleared, and a missing returnCode keeps it.
        // Malformed JSON clears the token and returns null.
        JSONObject response = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                response = new JSONObject(json);
                if (response.has("returnCode") && !"00000000".equals(response.getString("returnCode"))) {
                    owner.token = null;
                }
            } catch (JSONException e) {
                owner.token = null;
                response = null;
            }
        }
        return response;
    }

}
