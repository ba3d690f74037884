/*
 * Sends an HTTPS POST that changes the current user's subscription. The user id comes from
 * AppConfig.userId, and the service and flag values are fixed. As in the other JsonHttpRequest
 * subclasses, the base class asks for the method, the HTTPS flag and the body, lets warpConnection
 * set headers, and passes the response text to parseJson, which returns the raw returnCode value.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChgSubscriptionRequest extends JsonHttpRequest
{

    @Override
    protected String getHttpMethod()
    {
        return "POST";
    }
    
    @Override
    protected byte[] getOutputData()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            // The id is read when the body is built, not when the request object is created, so an
            // id set later is still sent.
            jsonObject.put("userID", AppConfig.userId);
            jsonObject.put("serviceID", "5");
            jsonObject.put("subscriptionFlag", "1");
            Log.d("ChgSubscriptionHttpHelper", jsonObject.toString());
            return jsonObject.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            Log.e("ChgSubscriptionHttpHelper", e.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.e("ChgSubscriptionHttpHelper", e.toString());
        }

        // This line is reached only after a caught JSON or encoding error, and it returns null
        // instead of a partial body.
        return null;
    }

    @Override
    protected boolean isHttpsConnection()
    {
        return true;
    }
    
    @Override
    protected Object parseJson(String respStr)
    {
        // Null or empty text returns null before parsing, so no JSONException is logged for it.
        if(TextUtils.isEmpty(respStr))
            return null;

        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(respStr);
            Log.d("ChgSubscriptionHttpHelper", respStr);
            // opt returns the value in the type the server sent, such as a string or a number, or
            // null if the key is absent, so callers must compare by that type.
            return jsonObject.opt("returnCode");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.e("ChgSubscriptionHttpHelper", e.toString());
        }
        return null;
    }
    
    @Override
    protected void warpConnection(HttpURLConnection conn) throws UnsupportedEncodingException, ProtocolException
    {
        super.warpConnection(conn);
        
        conn.setRequestProperty("Content-Type", "application/octet-stream");
    }
    
}
