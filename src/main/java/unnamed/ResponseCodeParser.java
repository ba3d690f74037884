/*
 * A SAX handler that reads only the responseCode element of an XML reply into a ProfileInfo and
 * returns it as the result. Text in any other element only logs an error line.
 */
package unnamed;

import android.util.Log;

import org.xml.sax.Attributes;

public class ResponseCodeParser extends BaseXmlHandler {
    /**
     * Only responseCode is ever set on this object, and every other field stays null.
     */
    private ProfileInfo info = new ProfileInfo();

    private String currentTag;

    @Override
    public void characters(char[] ch, int start, int length) {
        Log.i("MeReturnJudgeHandler", "mLocalName is " + currentTag);
        String value = new String(ch, start, length);
        Log.d("MeReturnJudgeHandler", "new value:" + value);
        if (value == null) {
            return;
        }
        if (value.trim().length() == 0) {
            return;
        }
        if ("responseCode".equalsIgnoreCase(currentTag)) {
            Log.i("MeReturnJudgeHandler", "responseCode.equalsIgnoreCase(mLocalName)");
            // Each chunk replaces the stored value instead of being joined. For example, a code
            // split into "20" and "0" is left as "0".
            info.setResponseCode(value);
        } else {
            Log.e("MeReturnJudgeHandler", "resultCode not find");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        Log.d("MeReturnJudgeHandler", "endElement:" + localName);
        // After an element closes, the "default" tag makes any further text log as not found
        // instead of overwriting the code.
        currentTag = "default";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        Log.d("MeReturnJudgeHandler", "startElement:" + localName);
        this.currentTag = localName;

    }

    @Override
    public Object getResult() {
        return info;
    }

}
