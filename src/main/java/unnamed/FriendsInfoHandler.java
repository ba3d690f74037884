/*
 * Builds a list of FriendsInfo objects from a SAX stream, one per element named by the record tag
 * given to the constructor, and also reads a total count. startDocument collects FriendsInfo's
 * public field names. startElement creates an instance when the record tag opens and remembers the
 * current element. characters uses reflection to write text into the field whose name matches that
 * element, ignoring case, and endElement adds the finished record to the list when the record tag
 * closes. startDocument must run before any text arrives, because characters walks the collected
 * names.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.model.FriendsInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses friend records into FriendsInfo objects by matching element names
 * against the public field names of FriendsInfo.
 */
public class FriendsInfoHandler extends BaseXmlHandler
{
    private int totalCount;

    private List results = new ArrayList();

    private FriendsInfo current = null;

    private String currentElement;

    private String recordTag;

    private Class infoClass = FriendsInfo.class;

    /**
     * Filled by startDocument; characters loops over it, so it must be set before the first record
     * text arrives.
     */
    private String[] fieldNames;

    private String totalCountTag = "totalCount";

    public FriendsInfoHandler(String recordTag)
    {
        this.recordTag = recordTag;
    }

    @Override
    public Object getResult()
    {
        return getResults();
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public List getResults()
    {
        return results;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);
        // currentElement is null after every end tag, so text between tags is skipped.
        if (!TextUtils.isEmpty(currentElement))
        {
            String value = new String(ch, start, length);
            // Only empty text is skipped; whitespace-only chunks inside a field element are still
            // appended.
            if(TextUtils.isEmpty(value))
            {
                return;
            }
            
            if (currentElement.equalsIgnoreCase(totalCountTag))
            {
                try
                {
                    // The chunk is parsed as is: "42" gives 42, while text with spaces or letters,
                    // such as " 42", gives 0.
                    totalCount = Integer.valueOf(value);
                }
                catch (NumberFormatException e)
                {
                    totalCount = 0;
                }
            }
            else if (current != null)
            {
                // Fields are matched only while a record is open; text outside a record, other
                // than the count, is dropped.
                for (String key : fieldNames)
                {
                    if (key.equalsIgnoreCase(currentElement))
                    {
                        try
                        {
                            Field f = infoClass.getDeclaredField(key);
                            f.setAccessible(true);
                            // Text may arrive in several chunks; append to what is already set.
                            if(f.get(current) != null)
                            {
                                value = String.valueOf(f.get(current)).concat(value);
                            }
                            // The value is a String, so only String-typed fields accept it; any
                            // other field throws IllegalArgumentException, which is printed and
                            // skipped.
                            f.set(current, value);
                            
                            f.setAccessible(false);
                        }
                        catch (IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                        catch (SecurityException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NoSuchFieldException e)
                        {
                            e.printStackTrace();
                        }
                        
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
        if (current != null)
        {
            // The record tag is matched case-sensitively here and in startElement, unlike field
            // names.
            if (recordTag.equals(localName))
            {
                results.add(current);
                current = null;
            }
        }
        currentElement = null;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        Field fun[] = infoClass.getFields();
		fieldNames = new String[fun.length];
		for (int i = 0; i < fun.length; i++)
		{
			fieldNames[i] = fun[i].getName();
		}
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        if (recordTag.equals(localName))
        {
        	 try
		        {
		            // If creation fails, the exception is printed and current keeps whatever it
		            // held before.
		            current = (FriendsInfo) infoClass.newInstance();
		        }
		        catch (IllegalAccessException e)
		        {
		            e.printStackTrace();
		        }
		        catch (InstantiationException e)
		        {
		            e.printStackTrace();
		        }
        }
        currentElement = localName;
    }
}
