/*
 * Helpers for the HTTP layer: opening connections, optionally through an HTTP proxy configured
 * from AppPaths, stamping account and language headers, closing resources without throwing, and
 * parsing a response stream with an XML handler. Open failures come back as null rather than
 * exceptions, so callers must null-check the connection before use.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnections
{
  /**
   * Returns the handler's result after a full parse, or null when either argument is null or
   * parsing throws.
   */
  public static Object parseStream(InputStream input, BaseXmlHandler handler)
  {
    Object result = null;
    if ((input != null) && (handler != null)) {
      try
      {
        XmlParserHelper.parse(input, handler);
        return handler.getResult();
      }
      catch (Exception e) {
          e.printStackTrace();
      }
    }
    return result;
  }
  
  /**
   * A malformed URL is swallowed and reported as null, the same as a failed open.
   */
  public static HttpURLConnection openUrlConnection(String urlStr)
  {
	  try {
		return  openUrlConnection(new URL(urlStr)); 
	} catch (Exception e) {
	}
	  return null;	
  }
  
  public static HttpURLConnection openUrlConnection(URL connUrl){
	  HttpURLConnection connection;
		// With AppPaths.isInitialized set, traffic goes through an HTTP proxy whose host is
		// AppPaths.tempImagePath and whose port is parsed from AppPaths.tempVideoPath, so that
		// field must hold a number.
		if (AppPaths.isInitialized) {
			Proxy proxy = new Proxy(
					Proxy.Type.HTTP,
					new InetSocketAddress(
							AppPaths.tempImagePath,Integer.parseInt(
							AppPaths.tempVideoPath)));			
			try {
				connection = (HttpURLConnection) connUrl.openConnection(proxy);
			} catch (IOException e) {
				connection = null;
			}
		} else {
			try {
				connection = (HttpURLConnection) connUrl.openConnection();
			} catch (IOException e) {
				connection = null;
			}
		}		
		return connection;  
  }
  
  /**
   * Closes output before input, then disconnects; any argument may be null and close errors are
   * ignored.
   */
  public static void closeQuietly(HttpURLConnection connection, InputStream input, OutputStream output)
  {

    if (output != null) {
      try
      {
        output.close();
      }
      catch (IOException e) {}
    }
    if (input != null) {
      try
      {
        input.close();
      }
      catch (IOException e) {}
    }
    if (connection != null) {
      connection.disconnect();
    }
  }
  
  /**
   * Sends the MSISDN, device type and country code on every request, and adds the token as the
   * Cookie header only when it is non-empty.
   */
  public static void applyRequestHeaders(URLConnection conn)
  {
    if (conn != null)
    {
      conn.setRequestProperty("msisdn", UserConfig.msisdn);
      conn.setRequestProperty("Device-info", "deviceType=android");
      conn.setRequestProperty("country_code", UserConfig.countryCode);
      String token = TokenManager.getInstance().getToken();
      if (!TextUtils.isEmpty(token)) {
        conn.setRequestProperty("Cookie", token);
      }
    }
  }
  
  /**
   * isShort sends only the language code, such as "en"; otherwise the full locale string, such as
   * "en_US".
   */
  public static void setLanguageHeader(URLConnection conn, boolean isShort)
  {
    if (conn != null) {
      conn.setRequestProperty("Langue", isShort?UiSettings.getLocale().getLanguage():UiSettings.getLocale().toString());
    }
  }
  
  /**
   * Any failure, including a ClassCastException when the URL is not https, yields null.
   */
  public static HttpsURLConnection openHttpsConnection(String URLStr){
	  HttpsURLConnection connection;
	try {
		final URL connUrl = new URL(URLStr);
		connection = (HttpsURLConnection) connUrl.openConnection();
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return connection;
  }
}
