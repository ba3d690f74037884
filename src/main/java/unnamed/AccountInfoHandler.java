/*
 * Builds a list of ProfileData from an account-list XML response, keeping both the list and the
 * entry being filled on the owning AccountListRequest. startElement creates the list on
 * AccountInfoList and a fresh entry on Account. characters gathers element text, and endElement
 * copies that text into the entry, appending the entry when Account closes. getResult hands back
 * the owner's list.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * handler for accountlist
 */
class AccountInfoHandler extends BaseXmlHandler {

	AccountListRequest owner;

	AccountInfoHandler(AccountListRequest o) {
		owner = o;
	}

	public Object getResult() {
		return owner.accounts;
	}

	String data;

	public void characters(char ch[], int start, int length) throws SAXException {
		String chunk = new String(ch, start, length);
		// SAX may split one text node over several calls, so the chunks are joined until the next
		// start tag clears them.
		data = data == null ? chunk : data + chunk;
		super.characters(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("icon".equalsIgnoreCase(localName)) {
			owner.account.setTitle(data);
		} else if ("name".equalsIgnoreCase(localName)) {
			owner.account.setSubtitle(data);
		} else if ("accountID".equalsIgnoreCase(localName)) {
			owner.account.setPhotoUrl(data);
		} else if ("accountPwd".equalsIgnoreCase(localName)) {
			owner.account.setEmail(data);
		} else if ("accountStatus".equalsIgnoreCase(localName)) {
			owner.account.setPhone(data);
		} else if ("acTypeKey".equalsIgnoreCase(localName)) {
			owner.account.setAddress(data);
		}

		// The entry is appended and then replaced with a new instance, so each list element is a
		// distinct object.
		if ("Account".equalsIgnoreCase(localName)) {
			owner.accounts.add(owner.account);
			owner.account = new ProfileData();
		}

		super.endElement(uri, localName, qName);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// an empty element reads as null, not as the text of the element before it
		data = null;
		if ("AccountInfoList".equalsIgnoreCase(localName) && owner.accounts == null) {
			owner.accounts = new ArrayList();
		}

		if ("Account".equalsIgnoreCase(localName) && owner.account == null) {
			owner.account = new ProfileData();
		}

		super.startElement(uri, localName, qName, attributes);
	}

}
