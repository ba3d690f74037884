/*
 * Builds a list of FriendsTopicInfo objects from a SAX stream, one per topicinfo element, and
 * reads a count from the count element. startDocument collects the class's public field names, and
 * startElement creates a topic when topicinfo opens and records the current element. characters
 * copies text into the field whose name matches that element, ignoring case, and endElement adds
 * the topic to the list when topicinfo closes. startDocument must run first, because characters
 * walks the collected names.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.model.FriendsTopicInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses topic records into FriendsTopicInfo objects by matching element names
 * against the public field names of FriendsTopicInfo.
 */
public class FriendsTopicHandler extends BaseXmlHandler
{
    private int count;
    
    private List topics = new ArrayList();
    
    private FriendsTopicInfo current = null;
    
    private String currentElement;

    private Class topicClass = FriendsTopicInfo.class;
    
    private String[] fieldNames;
    
    @Override
    public Object getResult()
    {
        return getTopics();
    }
    
    
    public List getTopics()
    {
        return topics;
    }

    public int getCount()
    {
        return count;
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        if (currentElement != null)
        {
            String value = new String(ch, start, length);
            // Blank chunks, including whitespace between tags, are skipped before any field is
            // touched.
            if(value == null || value.trim().length() == 0)
            {
                return;
            }
            if("count".equalsIgnoreCase(currentElement))
            {
                try
                {
                    // Parsed from this chunk alone; non-numeric text such as "ten" sets 0.
                    count = Integer.valueOf(value);
                }
                catch (NumberFormatException e)
                {
                    count = 0;
                }
            }
            else if(current != null)
            {
                for (String key : fieldNames)
                {
                    if (key.equalsIgnoreCase(currentElement))
                    {
                        try
                        {
                            Field f = topicClass.getDeclaredField(key);
                            f.setAccessible(true);
                            // Text may arrive in several chunks; append to what is already set.
                            if(f.get(current) != null)
                            {
                                value = String.valueOf(f.get(current)).concat(value);
                            }
                            // Any reflection failure, such as a field that is not a String, is
                            // dropped without a trace, and the loop still stops at this name.
                            f.set(current, value);
                            
                            f.setAccessible(false);
                        }
                        catch (Exception e)
                        {
                        }
                        
                        break;
                    }
                }
            }
        }
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);
        // currentElement is left as it was, so it changes only when the next element opens.
        if (current != null)
        {
            if ("topicinfo".equals(localName))
            {
                topics.add(current);
                current = null;
            }
        }
    }
    
    public void startDocument() throws SAXException
    {
        super.startDocument();
        Field fun[] = topicClass.getFields();
		fieldNames = new String[fun.length];
		for (int i = 0; i < fun.length; i++)
		{
			fieldNames[i] = fun[i].getName();
		}
    }
    
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        
        if ("topicinfo".equals(localName))
        {
            
	        try
	        {
	            // If creation throws, current is not replaced and the error is dropped.
	            current = (FriendsTopicInfo) topicClass.newInstance();
	        }
	        catch (Exception e)
	        {
	        }
        }
        currentElement = localName;
    }

}
