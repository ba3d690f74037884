/*
 * Sends a SyncML message as an uncompressed POST with SyncML content-type and user-agent headers,
 * and parses the reply with SyncResponseHandler.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class SyncHttpRequest extends ObjectHttpRequest
{
	private String body;
	
	@Override
	protected BaseXmlHandler createResultParser()
	{
		return new SyncResponseHandler();
	}
	
	public void setBody(String body)
	{
		this.body = body;
	}
	
	@Override
	protected String getHttpMethod()
	{
		return "POST";
	}

	@Override
	protected byte[] getOutputData() {
		// A null or empty body yields null output data; otherwise the string is encoded with the
		// platform default charset.
		return TextUtils.isEmpty(body) ? null : body.getBytes();
	}
	
	@Override
	protected boolean needOutGzip()
	{
		return false;
	}
	
	@Override
	protected void warpConnection(HttpURLConnection conn)
			throws UnsupportedEncodingException, ProtocolException
	{
		super.warpConnection(conn);
		conn.setRequestProperty("Content-Type", "application/vnd.syncml+xml");
		conn.setRequestProperty("user-agent","ExampleVendor-1KeyStore");
	}
}
