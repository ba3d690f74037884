/*
 * Sends a message along the same path it takes as XML text: the app's extensions are added to a
 * Smack Message, the message is serialized with toXML, and the text is parsed back with the
 * providers that ThirdPartyImManager registers. Checks that the offline-file extension keeps its
 * name, URL and length, including characters that XML must escape, and that Smack's message-event
 * request survives the trip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.MessageEventManager;
import org.jivesoftware.smackx.packet.MessageEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The chat client's stanza extensions as they travel: what the sender writes is what the receiver's
 * registered providers read back.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineFileEventProviderTest {

    /**
     * Registers the app's providers in the shared ProviderManager before each parse, so that
     * parseMessage turns the known extension elements into typed objects.
     */
    private static Message roundTrip(Message sent) throws Exception {
        ((ThirdPartyImManager) ThirdPartyImManager.getInstance()).registerProviders(ProviderManager.getInstance());
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // Namespace processing must be on, because extensions are looked up by element name
        // together with namespace.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(sent.toXML()));
        // A single next() moves from the document start to the message start tag, which is where
        // parseMessage expects to begin.
        parser.next();
        return (Message) PacketParserUtils.parseMessage(parser);
    }

    @Test
    public void offlineFileKeepsItsNameUrlAndLength() throws Exception {
        Message sent = new Message("50000000000000002@" + AppConstants.IM_DOMAIN, Message.Type.chat);
        // The name mixes spaces, an accented letter and a plus sign, so any loss in encoding or
        // escaping shows up as a mismatch.
        OfflineFileMessages.sendOfflineFile(sent, "http://127.0.0.1:18080/static/f1.amr", "voice note é+1.amr", "2048");

        Message got = roundTrip(sent);
        OfflineFileEvent file = (OfflineFileEvent) got.getExtension("offlinefile", "jabber:offlinefile:event");
        assertEquals("voice note é+1.amr", file.getName());
        assertEquals("http://127.0.0.1:18080/static/f1.amr", file.getUrl());
        assertEquals("2048", file.getLength());
        // sendOfflineFile also sets the message body to the URL, and the parsed message must still
        // carry it.
        assertEquals("the body carries the link", file.getUrl(), got.getBody());

        Message ampersand = new Message("50000000000000002@" + AppConstants.IM_DOMAIN, Message.Type.chat);
        // An ampersand in the URL has to be escaped on write and unescaped on read; the URL must
        // come back identical.
        OfflineFileMessages.sendOfflineFile(ampersand, "http://127.0.0.1:18080/static/Tom&Jerry.amr", "Tom&Jerry.amr", "2048");
        assertEquals("http://127.0.0.1:18080/static/Tom&Jerry.amr", ((OfflineFileEvent) roundTrip(ampersand)
                .getExtension("offlinefile", "jabber:offlinefile:event")).getUrl());
    }

    @Test
    public void chatMessageAsksForDeliveryAndDisplayEvents() throws Exception {
        Message sent = new Message("50000000000000002@" + AppConstants.IM_DOMAIN, Message.Type.chat);
        sent.setBody("hi");
        // Requests all four events: offline, delivered, displayed and composing.
        MessageEventManager.addNotificationsRequests(sent, true, true, true, true);

        MessageEvent event = (MessageEvent) roundTrip(sent).getExtension("x", "jabber:x:event");
        // After parsing, the extension must still be a request rather than a notification, with
        // every requested flag set.
        assertTrue(event.isMessageEventRequest());
        assertTrue(event.isDelivered() && event.isDisplayed() && event.isComposing() && event.isOffline());
    }
}
