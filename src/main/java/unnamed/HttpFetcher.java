/*
 * fetch requests XML, parses it into ResponseXmlHandler through XmlParserHelper, and closes the
 * connection and stream in finally. Every exception is caught and ignored. The FriendProfileData
 * created at the start is returned as is, because the parser's result is never copied into it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpFetcher {

    // No connection is opened here.
    private static HttpURLConnection openConnection(final URL url) {
        return null;
    }
    
    /**
     * Null arguments are skipped. The stream is closed according to its type, and any exception is
     * dropped, so a call from finally cannot replace an earlier failure.
     */
    private static void closeQuietly(HttpURLConnection conn, Object stream) {
        try {
            if (conn != null) {
                conn.disconnect();
            }

            if (stream != null) {
                if (stream instanceof InputStream) {
                    ((InputStream) stream).close();
                }

                if (stream instanceof OutputStream) {
                    ((OutputStream) stream).close();
                }
            }
        } catch (Exception e) {
        }
    }
    
    public static FriendProfileData fetch(String strUrl) {
    	FriendProfileData profileData = new FriendProfileData();
    	
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        BaseXmlHandler parser = null;

        try {
            // The given address is not used; an empty URL is requested.
            URL requestUrl = new URL("");
            conn = openConnection(requestUrl);
            
            inputStream = conn.getInputStream();

            parser = new ResponseXmlHandler();

            XmlParserHelper.parse(inputStream, parser);

            // The return value is discarded.
            parser.getResult();
        }
        catch (MalformedURLException e) {
            
        } catch (IOException e) {
            
        } catch (Exception e) {
            
        } finally {
            // This runs on every path, including the caught exceptions, with either argument
            // possibly still null.
            closeQuietly(conn, inputStream);
        }
        
    	// The caller always receives a non-null object.
    	return profileData;
    }
    
}
