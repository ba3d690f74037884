/*
 * Parses a stream with a new namespace-aware SAX parser on each call and feeds its events to the
 * given handler. The handler then exposes the result, for example through getResult on
 * BaseXmlHandler subclasses.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlParserHelper {
	private XmlParserHelper() {
	}

	private static SAXParser newParser()
			throws ParserConfigurationException, SAXException {
		// Creating a new parser on each call means that no parser instance is shared between
		// callers.
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// The handlers compare localName, which only a namespace-aware parser fills.
		parserFactory.setNamespaceAware(true);
		return parserFactory.newSAXParser();
	}

	public static void parse(InputStream stream, DefaultHandler handler)
			throws IOException, ParserConfigurationException, SAXException {
		newParser().parse(stream, handler);
	}
}
