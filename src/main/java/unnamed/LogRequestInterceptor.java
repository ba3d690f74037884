/*
 * Apache HttpClient interceptor that writes a dump of each outgoing URI request to the owning
 * factory's logger, when that logger is enabled.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class LogRequestInterceptor implements HttpRequestInterceptor {
    private final HttpClientFactory owner;

    LogRequestInterceptor(HttpClientFactory httpClientFactoryImpl) {
        owner = httpClientFactoryImpl;
    }

    public void process(HttpRequest request, HttpContext context) {
        // only print the log of requests
        TagLogger logger = owner.logger;
        // The logger is read from the owner on every request and may be null. Requests that are
        // not HttpUriRequest are skipped, since dumpRequest takes only that type.
        if (null != logger && logger.isLoggable()
                && request instanceof HttpUriRequest) {
            logger
                    .println(HttpClientFactory.dumpRequest(
                            (HttpUriRequest) request, false));
        }
    }
}
