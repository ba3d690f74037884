/*
 * Reads a result code and an error description from an XML response into one SimpleResult, using
 * SAX callbacks.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.model.SimpleResult;

import org.xml.sax.Attributes;

/**
 * Class of SimpleResultHandler.
 */
public class SimpleResultHandler extends BaseXmlHandler
{

    /**
     * Variable of currentElement.
     */
    private String currentElement;

    /**
     * Variable of simpleResult.
     */
    private SimpleResult simpleResult;

    /**
     * Text collected so far for the current element.
     */
    private StringBuilder currentText = new StringBuilder();


    /**
     * Constructor.
     */
    public SimpleResultHandler()
    {
        super();
        this.simpleResult = new SimpleResult();
    }

    /**
     * @see BaseXmlHandler#getResult()
     * @return Object
     */
    @Override
    public Object getResult()
    {
        return getSimpleResult();
    }


    /**
     * Getter method for simpleResult.
     * 
     * @return the simpleResult
     */
    public SimpleResult getSimpleResult()
    {
        return simpleResult;
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        String value = new String(ch, start, length);

        if (null == value || "".equals(value.trim()))
        {
            return;
        }

        // Each non-blank chunk is appended to currentText and the whole buffer is written again,
        // so a value split over several calls ends up complete: "20" then "0" stores "200".
        if ("resultCode".equalsIgnoreCase(currentElement))
        {
            currentText.append(value);
            simpleResult.setmResultCode(currentText.toString());
        }
        else if ("errorDesc".equalsIgnoreCase(currentElement))
        {
            currentText.append(value);
            simpleResult.setmResultDesc(currentText.toString());
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // After a closing tag no field matches, so later text is ignored until the next start tag.
        currentElement = "default";

    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes)
    {
        currentElement = localName;
        // Clearing the buffer on every start tag keeps one element's text from carrying into the
        // next.
        currentText.setLength(0);
    }

}
