package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * <li>Description: TopicListHandler</li>
 */
public class TopicListHandler extends BaseXmlHandler
{
    /**
     * current topic
     */
    public ItemData currentTopic;
    
    /**
     * topic list
     */
    public List topics = new ArrayList();
    
    /**
     * current element name
     */
    private String currentElement;
    
    /**
     * Get topics
     * 
     * @return
     */
    @Override
    public Object getResult()
    {
        return getTopics();
    }
    
    /**
     * Get topics
     * 
     * @return
     */
    public List getTopics()
    {
        return topics;
    }
    
    /**
     * callback when the xml has data
     */
    public void characters(char[] ch, int start, int length)
    {
        String newValue = new String(ch, start, length);
        if(newValue == null)
        {
            return;
        }
        
        // Set by every closing tag, so text between elements is ignored.
        if("default".equals(currentElement))
        {
            return;
        }
        
        if("topictext".equalsIgnoreCase(currentElement))
        {
            // Needs an earlier topicinfo element; otherwise currentTopic is null. Chunks of one
            // topic's text are joined.
            currentTopic.name = currentTopic.name == null ? newValue : currentTopic.name + newValue;
        }
        else if("totalcount".equalsIgnoreCase(currentElement))
        {
            currentTopic.value = newValue;
            // An entry is added only when totalcount is seen, so topictext must come first.
            topics.add(currentTopic);
        }
    }
    
    /**
     * callback at the end of element
     */
    public void endElement(String uri, String localName, String qName)
    {
        currentElement = "default";
    }
    
    /**
     * callback at the begin of element
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        currentElement = localName;
        if("topicinfo".equalsIgnoreCase(currentElement))
        {
            currentTopic = new ItemData();
        }
    }
}
