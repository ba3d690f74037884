/*
 * SAX handler that passes each callback to BaseXmlHandler and records the local name of the most
 * recently opened element in lastElementName; getResult always returns null.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ResponseXmlHandler extends BaseXmlHandler {

    private String   lastElementName;

    @Override
    public Object getResult() {
        return null;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);

    }

 
    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        this.lastElementName = localName;


    }
}
