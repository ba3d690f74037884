/*
 * Attaches an offline-file extension to an outgoing message. It URL-encodes the file name (a space
 * becomes +) and also puts the url in the message body.
 */
package unnamed;

import java.net.URLEncoder;

import org.jivesoftware.smack.packet.Message;

public class OfflineFileMessages {

	public static void sendOfflineFile(Message message, String url, String name,
			String length) {
		OfflineFileEvent offlineFile = new OfflineFileEvent();
		offlineFile.setUrl(url);
		offlineFile.setName(URLEncoder.encode(name));
		offlineFile.setLength(length);

		message.addExtension(offlineFile);
		message.setBody(url);
	}
}
