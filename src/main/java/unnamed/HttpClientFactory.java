package unnamed;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Makes the Apache HTTP clients of the maps requests: the given user agent, 20 s timeouts and
 * a request logger; a pooled connection manager, as one client serves requests from several threads.
 */
class HttpClientFactory {

    /** Prints each request when set and loggable; none by default. */
    TagLogger logger;

    static HttpClient create(String userAgent) {
        HttpClientFactory factory = new HttpClientFactory();
        DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
        HttpParams params = client.getParams();
        HttpProtocolParams.setUserAgent(params, userAgent);
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        client.addRequestInterceptor(new LogRequestInterceptor(factory));
        return client;
    }

    /** The request line and, when withHeaders is set, its headers, one per line. */
    static String dumpRequest(HttpUriRequest request, boolean withHeaders) {
        StringBuilder sb = new StringBuilder();
        sb.append(request.getMethod()).append(' ').append(request.getURI());
        if (withHeaders) {
            for (Header header : request.getAllHeaders()) {
                sb.append('\n').append(header.getName()).append(": ").append(header.getValue());
            }
        }
        return sb.toString();
    }
}
