/*
 * Parses a follower element into a FollowerEvent by walking parser events until the follower end
 * tag. It reads the result attribute when the follower start tag is current.
 */
package unnamed;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FollowerEventProvider implements PacketExtensionProvider{

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		FollowerEvent commentEvent = new FollowerEvent();
		int eventType = parser.getEventType();
		boolean done = false;

		while (!done) {
			if (eventType == XmlPullParser.START_TAG) {

				if (parser.getName().equals("follower")) {

					commentEvent.setResult(parser.getAttributeValue("", "result"));
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
                if(parser.getName().equals("follower")){
                    done = true;
                }
            }
			
            // Stopping without calling next() keeps the parser on the follower end tag rather than
            // moving into whatever follows the element.
            if(!done){  
                eventType = parser.next();    
            }
		}
		return commentEvent;
	}

}
