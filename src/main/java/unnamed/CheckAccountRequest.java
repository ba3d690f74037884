/*
 * Builds and parses one HTTPS POST that asks the server about a user account of a given type. The
 * base JsonHttpRequest runs the exchange: it takes the method, the HTTPS flag and the body from
 * these overrides, lets warpConnection adjust the connection, then passes the response text to
 * parseJson. The body is a UTF-8 JSON object holding the two constructor values. The result is the
 * existCloudAccount string on success, otherwise null.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAccountRequest extends JsonHttpRequest
{
    
    private String userAccount;
    
    private String accountType;
    
    public CheckAccountRequest(String userAccount, String accountType)
    {
        this.userAccount = userAccount;
        this.accountType = accountType;
    }
    
    @Override
    protected String getHttpMethod()
    {
        return "POST";
    }
    
    @Override
    protected Object parseJson(String respStr)
    {
        String userName = null;
        JSONObject jasonObject = null;
        String returnCode = null;
        String msg = null;
        
        try
        {
            jasonObject = new JSONObject(respStr);
            returnCode = jasonObject.optString("returnCode");
            
            // Any other or missing return code leaves userName null, and only the server's msg is
            // logged.
            if ("00000000".equals(returnCode))
            {
                userName = jasonObject.optString("existCloudAccount");
            }
            else
            {
                msg = jasonObject.optString("msg");
                Log.e("CheckAccountHttpHellper", "CheckAccount error :" + msg);
            }
        }
        catch (JSONException e)
        {
            // A malformed response is caught here, so the caller gets null, the same as for a
            // server-side failure.
            e.printStackTrace();
        }
        
        return userName;
    }
    
    @Override
    protected byte[] getOutputData()
    {
        JSONObject jsonObj = new JSONObject();
        
        byte[] outputData = null;
        try
        {
            jsonObj.put("userAccount", userAccount);
            jsonObj.put("accountType", accountType);
            
            // If building or encoding fails, the catch below leaves outputData null, so this
            // method returns null instead of throwing.
            outputData = jsonObj.toString().getBytes("UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return outputData;
    }
    
    @Override
    protected boolean isHttpsConnection()
    {
        return true;
    }
    
    @Override
    protected void warpConnection(HttpURLConnection conn) throws UnsupportedEncodingException, ProtocolException
    {
        // The base setup runs first, so the Content-Type set next replaces any value it gave that
        // header.
        super.warpConnection(conn);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
    }
}
