/*
 * Posts a body built by the caller over HTTPS to the user-info URL, and maps the JSON response to
 * a GetUserInfo object through JsonUtil. Unlike the sibling requests, it overrides getUrl and does
 * not build its own body. The array given to the constructor is returned as it is on every send.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.model.GetUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class GetUserInfoRequest extends JsonHttpRequest
{
    
    private byte[] requestBody;
    
    public GetUserInfoRequest(byte[] requestBody)
    {
        this.requestBody = requestBody;
    }
    
    @Override
    public String getUrl()
    {
        return UrlConstants.getUserInfoFromUpUrl;
    }
    
    @Override
    protected Object parseJson(String respStr)
    {
        Log.d("GetUserInfoHelper", "User Info : " + respStr);
        
        // The cast applies to whatever JsonUtil returns, so JsonUtil decides what happens with
        // malformed text.
        GetUserInfo getUserInfo = (GetUserInfo) JsonUtil.fromJson(respStr, GetUserInfo.class);
        
        return getUserInfo;
    }
    
    @Override
    protected byte[] getOutputData()
    {
        return requestBody;
    }
    
    @Override
    protected boolean isHttpsConnection()
    {
        return true;
    }
    
    @Override
    protected void warpConnection(HttpURLConnection conn) throws UnsupportedEncodingException, ProtocolException
    {
        super.warpConnection(conn);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
    }
    
    @Override
    protected String getHttpMethod()
    {
        return "POST";
    }
    
}
