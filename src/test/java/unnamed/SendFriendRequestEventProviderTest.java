/*
 * Calls SendFriendRequestEventProvider.parseExtension directly on a pull parser positioned at a
 * friend-request element, and checks both the event's fields and where the parser is left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
public class SendFriendRequestEventProviderTest {

    @Test
    public void parsesFriendRequestPushAndStopsAtItsEndTag() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader("<message><sendfriendrequest fromUser=\"1001\" nickName=\"Ann\""
                + " name=\"ann\" friendRequestID=\"77\" result=\"0\" statusText=\"hi\"/><body>x</body></message>"));
        // The first next() reaches the message start tag and the second reaches the
        // sendfriendrequest start tag, which is where parseExtension must begin.
        parser.next();
        parser.next();
        SendFriendRequestEvent event = (SendFriendRequestEvent) new SendFriendRequestEventProvider().parseExtension(parser);
        assertEquals("1001", event.fromUser);
        assertEquals("Ann", event.nickName);
        assertEquals("77", event.friendRequestID);
        assertEquals("0", event.result);
        // The element has no photo attribute, so photoUrl stays null.
        assertNull(event.photoUrl);
        // The parser must stop on the element's own end tag, which a pull parser still reports for
        // a self-closing element, so that the caller resumes at the body element.
        assertEquals(XmlPullParser.END_TAG, parser.getEventType());
        assertEquals("sendfriendrequest", parser.getName());
    }
}
