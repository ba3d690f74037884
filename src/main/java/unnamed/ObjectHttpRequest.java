/*
 * Parses the response with the handler from createResultParser through
 * HttpConnections.parseStream.
 */
package unnamed;

import java.io.InputStream;

public abstract class ObjectHttpRequest extends HttpRequestTask {

  protected abstract BaseXmlHandler createResultParser();

  @Override
  Object doParseOperate(InputStream in, int length) {
    return HttpConnections.parseStream(in, createResultParser());
  }
}
