/*
 * Builds and reads the login call: it POSTs a UTF-8 JSON body over HTTPS to
 * AppConstants.userLoginAuthUrl. The body holds the account from AppConfig, an AesCipher-encrypted
 * password, device info and engine version. parseJson records the outcome in the success flag and
 * passes the parsed object, or null, to LoginLogic before returning it.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest  extends JsonHttpRequest
{
    /**
     * Starts false and is set only when a parsed response contains returnCode; otherwise it keeps
     * its previous value.
     */
    private boolean success;
    
    public boolean isSuccess()
    {
        return this.success;
    }
    
    @Override
    public String getUrl()
    {
        return AppConstants.userLoginAuthUrl;
    }
    
    @Override
    protected boolean isHttpsConnection()
    {
        return true;
    }

    @Override
    protected String getHttpMethod()
    {
        return "POST";
    }
    
    @Override
    protected byte[] getOutputData()
    {
        byte[] infobyte = null;
        try
        {
            JSONObject info = new JSONObject();
            // A leading plus becomes 00, for example "+441234" becomes "00441234"; every "+" in
            // the string is replaced.
            info.put("userAccount", AppConfig.userAccount.replace("+", "00"));
            info.put("accountType", "2");
            info.put("password", AesCipher.encryptWithAppKey(AppConfig.password));
            DeviceInfoUtil.addDeviceInfo(info);
            JSONObject version = new JSONObject();
            version.put("engine_version", AppConfig.engineVersion);
            version.put("engine_id", "Android20_dsm");
            info.put("version_info", version);
            info.put("ifGetDeviceInfoList", "0");
            String infostring = info.toString();
            infobyte = infostring.getBytes("UTF-8");
        }
        catch (JSONException | UnsupportedEncodingException e)
        {
            // If building the JSON or encoding it fails, the request falls back to the base class
            // body.
            return super.getOutputData();
        }
        return infobyte;
    }

    @Override
    protected Object parseJson(String json)
    {
        JSONObject dataJson = null;
        if (!TextUtils.isEmpty(json))
        {
            try
            {
                dataJson = new JSONObject(json);
                if (dataJson.has("returnCode"))
                {
                    String returnCode = dataJson.getString("returnCode");
                    // success is true only when returnCode is exactly "00000000"; any other code
                    // sets it to false.
                    this.success = "00000000".equals(returnCode);
                    
                }
            }
            catch (JSONException e) 
            {
                dataJson = null;
            }
        }
        // Called on every parse, including empty or invalid input, in which case null is
        // dispatched.
        LoginLogic.getInstance().dispatchResponse(dataJson);
        return dataJson;
    }

    @Override
    protected void warpConnection(HttpURLConnection conn)
        throws UnsupportedEncodingException, ProtocolException
    {
        super.warpConnection(conn);
        // Runs after the base setup, so this value replaces any Content-Type the base class may
        // have set.
        conn.setRequestProperty("Content-Type", "application/octet-stream");
    }
}
