/*
 * Requests the authorization reply with GET and parses its JSON text into a SinaAouthJsonObject.
 * The connection gets a text/xml Content-Type after the base class prepares it.
 */
package com.huawei.dsm.messenger.ui.settings;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import unnamed.JsonHttpRequest;
import unnamed.JsonUtil;

public class SinaAouthJson extends JsonHttpRequest {
    @Override
    protected String getHttpMethod() {
        return "GET";
    }
    

    @Override
    protected Object parseJson(final String jsonText) {
        return JsonUtil.fromJson(jsonText, SinaAouthJsonObject.class);
    }
    
    @Override
    protected void warpConnection(HttpURLConnection conn)
            throws UnsupportedEncodingException, ProtocolException {
        super.warpConnection(conn);
        conn.setRequestProperty("Content-Type", "text/xml");
    }
}
