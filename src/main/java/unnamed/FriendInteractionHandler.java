/*
 * Parses a SAX stream that describes one friend into a single FriendInteractionInfo, which
 * getResult and getInfo return. startElement records the element name and empties the text buffer.
 * characters appends each chunk to that buffer and passes it to the setter chosen by the element
 * name, compared without regard to case. endElement sets the element name to "default", so text
 * between tags matches no field.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;

import org.xml.sax.Attributes;

public class FriendInteractionHandler extends BaseXmlHandler {
    
    /**
     * The one result object, created with the handler and never replaced, so every parse writes
     * into this same instance.
     */
    private FriendInteractionInfo info = new FriendInteractionInfo();
    
    private String logTag = "FriendInteractionHandler";
    
    private String currentElement;
    
    /**
     * Holds text received since the last startElement. It keeps growing after an end tag until the
     * next start tag empties it.
     */
    private StringBuilder text = new StringBuilder();
    
    @Override
    public Object getResult() {
        return getInfo();
    }
    
    public FriendInteractionInfo getInfo() {
        return info;
    }
    
    public void characters(char[] ch, int start, int length)
    {   
        String newValue = new String(ch, start, length);
        Log.d(logTag, "new value:" + newValue);
        // The chunk is appended before the blank check, so spaces inside a value survive: chunks
        // "Ann", " " and "Lee" leave name as "Ann Lee", set on the last chunk.
        text.append(newValue);
        
        // Blank chunks stop here and trigger no setter, though they stay in the buffer.
        if(newValue == null || newValue.trim().length() == 0)
        {
            return;
        }
        
        // Apart from logo and the flags, each field holds all text received since its tag opened.
        if ("resultCode".equalsIgnoreCase(currentElement))
        {
            info.setResultCode(text.toString());
        }
        else if ("uid".equalsIgnoreCase(currentElement))
        {
            info.setUid(text.toString());
        }
        else if ("logo".equalsIgnoreCase(currentElement))
        {
            // Photo data may arrive in several chunks; append them.
            String src = info.getPhotoData();
            // The first chunk starts the photo data. Later chunks are joined onto whatever photo
            // data the object already holds, which this handler never clears.
            if(TextUtils.isEmpty(src))
            {
                src = newValue;
            }
            else
            {
                src = src.concat(newValue);
            }
            info.setPhotoData(src);
        }
        else if ("name".equalsIgnoreCase(currentElement))
        {
            info.setName(text.toString());
        }
        else if ("grade".equalsIgnoreCase(currentElement))
        {
            info.setGrade(text.toString());
        }
        else if ("signature".equalsIgnoreCase(currentElement))
        {
            info.setSignature(text.toString());
        }
        else if ("followeeNum".equalsIgnoreCase(currentElement))
        {
            info.setFolloweeNum(text.toString());
        }
        else if ("followerNum".equalsIgnoreCase(currentElement))
        {
            info.setFollowerNum(text.toString());
        }
        else if ("friendDynamicNum".equalsIgnoreCase(currentElement))
        {
            info.setTrendsNum(text.toString());
        }
        else if ("friendTopicNum".equalsIgnoreCase(currentElement))
        {
            info.setTopicNum(text.toString());
        }
        else if ("friendNum".equalsIgnoreCase(currentElement))
        {
            info.setFriendNum(text.toString());
        }
        else if ("attentionFlag".equalsIgnoreCase(currentElement))
        {
            // The flag is parsed from this chunk alone, not from the buffer. Text that is not an
            // integer, such as "x1", leaves -1.
            int flag = -1;
            if(!TextUtils.isEmpty(newValue))
            {
                try {
                    flag = Integer.parseInt(newValue);
                } catch (NumberFormatException e) {
                    flag = -1;
                    e.printStackTrace();
                }
            }
            info.setAttentionFlag(flag);
        }
        else if ("status".equalsIgnoreCase(currentElement))
        {
            info.setStatus(text.toString());
        }
        else if ("friendFlag".equalsIgnoreCase(currentElement))
        {
            // Parsed the same way as attentionFlag: this chunk only, and -1 when it does not
            // parse.
            int flag = -1;
            if(!TextUtils.isEmpty(newValue))
            {
                try {
                    flag = Integer.parseInt(newValue);
                } catch (NumberFormatException e) {
                    flag = -1;
                    e.printStackTrace();
                }
            }
            info.setFriendFlag(flag);
        }
        else if ("workPhone".equalsIgnoreCase(currentElement))
        {
            info.setWorkPhone(text.toString());
        }
        else if ("homePhone".equalsIgnoreCase(currentElement))
        {
            info.setHomePhone(text.toString());
        }
        else if ("email".equalsIgnoreCase(currentElement))
        {
            info.setEmail(text.toString());
        }
    }

    public void endElement(String uri, String localName, String qName)
    {
        Log.d(logTag, "endElement:" + localName);
        // Any text after a closing tag now falls through every branch in characters.
        currentElement = "default";
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        Log.d(logTag, "startElement:" + localName);
        
        currentElement = localName;
        // Emptying the buffer here keeps one element's text from leaking into the next field.
        text.setLength(0);
        
    }
}
