/*
 * Reads the whole response into memory and passes it to the subclass's parseJson as UTF-8 text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class JsonHttpRequest extends HttpRequestTask {
  protected abstract Object parseJson(String data);

  @Override
  Object doParseOperate(InputStream in, int length) {
    return getJsonResponse(in, length);
  }

  private Object getJsonResponse(InputStream in, long length) {
    Object result = null;
    // Reads in 20 KB chunks until end of stream; the length argument is not used, so bodies of
    // unknown length are read too.
    byte[] bytes = new byte[20 * 1024];
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      while (true) {
        int numBytes = in.read(bytes);
        if (numBytes != -1) {
          bos.write(bytes, 0, numBytes);
        } else {
          // parseJson runs only at end of stream, so a read error skips it and null is returned.
          String responseStr = new String(bos.toByteArray(), "UTF-8");
          result = parseJson(responseStr);
          break;
        }
      }
    } catch (IOException e) {
      // 读取失败时返回 null
    } finally {
      if (bos != null) {
        try {
          bos.close();
        } catch (IOException e) {
        }
      }
    }
    return result;
  }
}
