/*
 * Turns a sendfriendrequest element into a SendFriendRequestEvent. parseExtension walks parser
 * events from the current one, copies seven attributes at the matching start tag, and returns once
 * the matching end tag is reached.
 */
package unnamed;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SendFriendRequestEventProvider implements PacketExtensionProvider{

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		SendFriendRequestEvent friendEvent = new SendFriendRequestEvent();
		int eventType = parser.getEventType();
		boolean done = false;
		while (!done) {
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("sendfriendrequest")) {
					// Attributes absent from the element come back as null from getAttributeValue
					// and overwrite the empty-string defaults.
					friendEvent.fromUser = parser.getAttributeValue("","fromUser");
					friendEvent.photoUrl = parser.getAttributeValue("","photoUrl");
					friendEvent.statusText = parser.getAttributeValue("","statusText");
					friendEvent.nickName = parser.getAttributeValue("","nickName");
					friendEvent.name = parser.getAttributeValue("","name");
					friendEvent.friendRequestID = parser.getAttributeValue("","friendRequestID");
					friendEvent.result = parser.getAttributeValue("","result");
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
	            if(parser.getName().equals("sendfriendrequest")){
	                done=true;
	            }
	        }
			
	        // next() is not called after the end tag, so the parser is left on the closing tag of
	        // the element.
	        if(!done){  
	            eventType=parser.next();    
	        }

		}
		return friendEvent;
	}

}
