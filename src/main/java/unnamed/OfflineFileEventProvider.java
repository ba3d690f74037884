/*
 * Reads an offlinefile element into an OfflineFileEvent. It takes url and length as written and
 * URL-decodes name to undo the encoding done in OfflineFileMessages.
 */
package unnamed;

import java.net.URLDecoder;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OfflineFileEventProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws XmlPullParserException {
        OfflineFileEvent offlineFileEvent = new OfflineFileEvent();

        int eventType = parser.getEventType();
        // Only the current event is examined, and the parser is never advanced. If the current
        // event is not the offlinefile start tag, the event comes back with every field null.
        if (eventType == XmlPullParser.START_TAG) {
            if (parser.getName().equals("offlinefile")) {
                offlineFileEvent.setUrl(parser.getAttributeValue("", "url"));
                offlineFileEvent.setName(URLDecoder.decode(parser.getAttributeValue("", "name")));
                offlineFileEvent.setLength(parser.getAttributeValue("", "length"));

            }
        }
        return offlineFileEvent;
    }

}
