/*
 * Pull-parses the response as UTF-8 XML and drives subclass callbacks. onStart runs once before
 * the loop. onElement gets a start tag's text when isTargetTag and isParsing both hold, and
 * onEndTag gets each end tag the loop reaches. Any exception goes to onError. getResult is
 * returned in every case, even after an error, so subclasses build their result inside the
 * callbacks.
 */
package unnamed;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class XmlHttpRequest extends HttpRequestTask {

  protected abstract void onStart();

  protected abstract void onElement(String tag, String text);

  protected abstract void onEndTag(String tag);

  protected abstract boolean isParsing();

  protected abstract boolean isTargetTag(String tag);

  protected abstract Object getResult();

  protected abstract void onError(Exception e);

  @Override
  Object doParseOperate(InputStream in, int length) {
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser parser = factory.newPullParser();
      parser.setInput(in, "utf-8");

      int eventType = parser.getEventType();
      // Called only after setup succeeds; a setup failure goes straight to onError and then
      // getResult.
      onStart();
      while (XmlPullParser.END_DOCUMENT != eventType) {
        if (XmlPullParser.START_TAG == eventType) {
          String tag = parser.getName();
          if (isTargetTag(tag) && isParsing()) {
            // nextText moves to the element's end tag, so onEndTag is not called for that element.
            // An element with child tags makes it throw, which ends parsing through onError.
            String text = parser.nextText();
            onElement(tag, text);
          }
        } else if (XmlPullParser.END_TAG == eventType) {
          onEndTag(parser.getName());
        }
        eventType = parser.next();
      }
    } catch (Exception e) {
      onError(e);
    }
    return getResult();
  }
}
