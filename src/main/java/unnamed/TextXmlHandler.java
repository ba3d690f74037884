/*
 * Gathers element text for subclasses: the buffer is emptied at each start tag and every
 * characters chunk is appended, so text holds all text seen since the last start tag, even when it
 * is split across calls.
 */
package unnamed;

import org.xml.sax.Attributes;

public abstract class TextXmlHandler extends BaseXmlHandler {
	protected StringBuffer buffer = new StringBuffer();
	protected String text;

	public void reset() {
		if (buffer != null) {
			buffer.delete(0, buffer.length());
			text = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		buffer.append(ch, start, length);
		text = buffer.toString();
	}

	@Override
	public void endDocument() {

	}

	@Override
	public void endElement(String uri, String localName, String qName) {

	}

	@Override
	public void startDocument() {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		reset();
	}
}
