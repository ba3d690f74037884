/*
 * Runs one HTTP exchange over HttpURLConnection. Subclasses choose the method, HTTPS, the request
 * body, compression and how the response is read, and sendHttpRequest runs a fixed sequence. It
 * opens the connection and applies the shared headers. warpConnection then sets the method,
 * timeouts, cookie and encoding. Any body is written next, and on HTTP 200 the stream goes to
 * getResponseParser's saver or, when that is null, to doParseOperate. The session cookie is shared
 * through TokenManager: it is sent on each request and replaced from Set-Cookie, and a
 * sessionStatu header of Error makes it fetch a token and end with null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 访问网络的请求，主要通过 {@link HttpURLConnection} 访问
 */
abstract class HttpRequestTask {
  /** 设置超时时间为30秒 */
  protected static final int HTTP_TIME_OUT = 30 * 1000;

  private static final String SESSION_ERROR = "Error";
  private static final String SESSION_STATU = "sessionStatu";
  private static final String SET_COOKIE = "Set-Cookie";
  private static final String GZIP = "gzip";

  /**
   * 获取访问的地址
   * @return url地址
   */
  public String getUrl(){
    return null;
  }

  /**
   * 获取访问方法如：GET 和 POST
   * @return 网络访问方法
   */
  protected abstract String getHttpMethod();

  /**
   * 判断是否需要访问HTTPS
   * @return HTTPS 标志
   */
  protected boolean isHttpsConnection() {
    return false;
  }

  /**
   * 获取响应解析器
   * @return 解析器，为null时使用 doParseOperate
   */
  protected StreamSaver getResponseParser() {
    return null;
  }

  /**
   * 判断是否需要压缩
   * @return 是否在输出之前压缩
   */
  protected boolean needOutGzip() {
    return false;
  }

  /**
   * 是否需要解压缩
   * @return NEED,TURE
   */
  protected boolean needResponseGzip() {
    return true;
  }

  /**
   * 获取输出数据
   * @return 网络请求需要输出的数据
   */
  protected byte[] getOutputData() {
    return null;
  }

	/**
	 * 解析响应数据
	 * @return 解析后的数据
	 */
  Object doParseOperate(InputStream in, int length) {
    return null;
  }

  /**
   * getUrl returns null here, so unless a subclass overrides it this returns null without any
   * network access.
   */
  public Object sendHttpRequest() {
    String httpUrl = getUrl();
    if (TextUtils.isEmpty(httpUrl)) {
      return null;
    } else {
      return sendHttpRequest(httpUrl);
    }
  }

  /**
   * 访问网络
   *
   * 执行访问， 并且获取输出数据
   * @param httpUrl 执行访问URl地址
   * @return 输出的数据
   */
  public Object sendHttpRequest(String httpUrl) {
    // Stays null on a non-200 status, a session error, an IOException or an OutOfMemoryError, so
    // callers see null for each of these failures.
    Object result = null;
    // This property is process-wide, so HttpURLConnection connections are not kept alive for
    // reuse.
    System.setProperty("http.keepAlive", "false");
    HttpURLConnection conn = null;
    if (isHttpsConnection()) {
      conn = HttpConnections.openHttpsConnection(httpUrl);
    } else {
      conn = HttpConnections.openUrlConnection(httpUrl);
    }
    if (conn != null) {
      InputStream in = null;
      OutputStream out = null;
      try {
        HttpConnections.applyRequestHeaders(conn);
        HttpConnections.setLanguageHeader(conn, isHttpsConnection());
        warpConnection(conn);
        // A body is written only when getOutputData is non-null, and doOutput is then turned on
        // even for GET.
        byte[] data = getOutputData();
        if (data != null) {
          conn.setDoOutput(true);
          out = conn.getOutputStream();
          if (needOutGzip()) {
            out = new GZIPOutputStream(out);
          }
          out.write(data);
          out.flush();
        }
        // Any status other than 200, including other 2xx codes, skips reading and leaves the
        // result null.
        if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
          in = conn.getInputStream();
          // On a session error a new token is fetched and null is returned before the body is
          // read.
          if (SESSION_ERROR.equalsIgnoreCase(conn.getHeaderField(SESSION_STATU))) {
            TokenManager.getInstance().fetchToken();
            return result;
          }
          // A non-empty Set-Cookie replaces the stored token, which warpConnection sends as Cookie
          // on later requests.
          String cookie = conn.getHeaderField(SET_COOKIE);
          if (!TextUtils.isEmpty(cookie)) {
            TokenManager.getInstance().setToken(cookie);
          }
          // The body is unzipped only when the server reports gzip; needResponseGzip only decides
          // which Accept-Encoding is asked for.
          if (GZIP.equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
          }
          // getContentLength is -1 when the server gives no length, and that value is passed on as
          // is.
          int length = conn.getContentLength();
          StreamSaver parser = getResponseParser();
          if (parser != null) {
            result = parser.save(in, length);
          } else {
            result = doParseOperate(in, length);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (OutOfMemoryError e) {
        // The error is swallowed after asking for garbage collection, so the caller gets null.
        System.gc();
      } finally {
        HttpConnections.closeQuietly(conn, in, out);
      }
    }
    return result;
  }

  /**
   * 配置访问设置
   * @param conn {@link HttpURLConnection}
   * @throws UnsupportedEncodingException 不支持的解析
   * @throws ProtocolException 协议不支持
   */
  protected void warpConnection(HttpURLConnection conn) throws UnsupportedEncodingException,
      ProtocolException {
    conn.setRequestMethod(getHttpMethod());
    conn.setConnectTimeout(HTTP_TIME_OUT);
    conn.setReadTimeout(HTTP_TIME_OUT);
    // Plain HTTP requests also ask the server to close the connection; HTTPS ones do not send this
    // header.
    if (!isHttpsConnection()) {
    		conn.setRequestProperty("Connection", "close");
		}
    // The token last stored from Set-Cookie is sent back, tying requests to one session.
    String cookie = TokenManager.getInstance().getToken();
    if (!TextUtils.isEmpty(cookie)) {
      conn.setRequestProperty("Cookie", cookie);
    }
    conn.setDoInput(true);
    // Output is enabled on every request except GET; a request that writes a body enables it in
    // sendHttpRequest.
    conn.setDoOutput(!"GET".equalsIgnoreCase(getHttpMethod()));
    conn.setUseCaches(false);
    if (needResponseGzip()) {
      conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
    } else {
      conn.setRequestProperty("Accept-Encoding", "identity");
    }
  }
}
