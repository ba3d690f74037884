/*
 * Configures a JSON HTTP request as a GET that sends a text/xml Content-Type and maps its response
 * onto KaixinAouthJsonObject.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.settings.KaixinAouthJsonObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class XmlGetRequest extends JsonHttpRequest {
    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected Object parseJson(String json) {
        return JsonUtil.fromJson(json, KaixinAouthJsonObject.class);
    }

    @Override
    protected void warpConnection(HttpURLConnection connection) throws UnsupportedEncodingException,
            ProtocolException {
        super.warpConnection(connection);
        // Set after the parent's setup so it replaces any Content-Type the parent assigned.
        connection.setRequestProperty("Content-Type", "text/xml");
    }
    
}
