/*
 * Fills one PersonalInfo from a profile XML response by sending character data to a setter chosen
 * by the most recently opened element. startElement records the element name. endElement sets it
 * to "default", so text after a closing tag matches no field. characters does the mapping,
 * comparing names without regard to case. Every callback is logged at debug level.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.PersonalInfo;

import org.xml.sax.Attributes;

public class PersonInfoHandler extends BaseXmlHandler
{
    private String tag;
    
    private PersonalInfo personInfo;
    
    /**
     * Name of the element whose text is being read. It is "default" after any closing tag and null
     * before the first tag.
     */
    private String currentElement;
    
    public PersonInfoHandler()
    {
        super();
        this.tag = "PersonInfoHandler";
        this.personInfo = new PersonalInfo();
    }
    
    @Override
    public Object getResult()
    {
        
        return getPersonInfo();
    }
    
    /**
     * Getter method for personInfo.
     * 
     * @return the personInfo
     */
    public PersonalInfo getPersonInfo()
    {
        return personInfo;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    {
        String value = new String(ch, start, length);
        
        Log.d(tag, "new value:" + value);
        
        // Whitespace-only chunks are dropped, including a space that arrives between words as its
        // own chunk, so "a", " ", "b" becomes "ab".
        if (null == value || "".equals(value.trim()))
        {
            return;
        }
        
        if ("resultCode".equalsIgnoreCase(currentElement))
        {
            personInfo.setResultCode(value);
        }
        else if ("icon".equalsIgnoreCase(currentElement))
        {
            // Free-text fields append each chunk to the stored value, because one element's text
            // can arrive over several calls: "ab" then "cd" gives "abcd". The same appending also
            // joins two occurrences of the element.
            if (!TextUtils.isEmpty(personInfo.getIcon()))
            {
                value = personInfo.getIcon().concat(value);
            }
            personInfo.setIcon(value);
        }
        else if ("nickname".equalsIgnoreCase(currentElement))
        {
            if (!TextUtils.isEmpty(personInfo.getNickname()))
            {
                value = personInfo.getNickname().concat(value);
            }
            personInfo.setNickname(value);
        }
        else if ("grade".equalsIgnoreCase(currentElement))
        {
            personInfo.setGrade(value);
        }
        else if ("signature".equalsIgnoreCase(currentElement))
        {
            if (!TextUtils.isEmpty(personInfo.getSignature()))
            {
                value = personInfo.getSignature().concat(value);
            }
            personInfo.setSignature(value);
        }
        else if ("address".equalsIgnoreCase(currentElement))
        {
            // The address element is stored through setCity.
            if (!TextUtils.isEmpty(personInfo.getCity()))
            {
                value = personInfo.getCity().concat(value);
            }
            personInfo.setCity(value);
        }
        else if ("company".equalsIgnoreCase(currentElement))
        {
            if (!TextUtils.isEmpty(personInfo.getCompany()))
            {
                value = personInfo.getCompany().concat(value);
            }
            personInfo.setCompany(value);
        }
        else if ("occupation".equalsIgnoreCase(currentElement))
        {
            // The occupation element is stored through setProfession, appending chunks in the same
            // way.
            if (!TextUtils.isEmpty(personInfo.getProfession()))
            {
                value = personInfo.getProfession().concat(value);
            }
            personInfo.setProfession(value);
        }
        else if ("phoneNumber".equalsIgnoreCase(currentElement))
        {
            // Number and count fields are overwritten by each call, so only the last chunk is
            // kept.
            personInfo.setMobileNum(value);
        }
        else if ("concerNum".equalsIgnoreCase(currentElement))
        {
            // concerNum, mentionMeNum, dynamicNum and topicNum map to the attention, refer-me,
            // trends and topic amounts respectively.
            personInfo.setAttentionAmount(value);
        }
        else if ("mentionMeNum".equalsIgnoreCase(currentElement))
        {
            personInfo.setReferMeAmount(value);
            
        }
        else if ("fansNum".equalsIgnoreCase(currentElement))
        {
            personInfo.setFansAmount(value);
        }
        else if ("dynamicNum".equalsIgnoreCase(currentElement))
        {
            personInfo.setTrendsAmount(value);
        }
        else if ("topicNum".equalsIgnoreCase(currentElement))
        {
            personInfo.setTopicAmount(value);
        }
        
    }
    
    @Override
    public void endElement(String uri, String localName, String qName)
    {
        Log.d(tag, "endElement:" + localName);
        currentElement = "default";
        
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
        Attributes attributes)
    {
        Log.d(tag, "startElement:" + localName);
        currentElement = localName;
    }
}
