/*
 * Parses a SAX stream that describes one friend's profile into a FriendProfile, which getResult
 * and getProfile return. Simple elements such as uid or name copy the text gathered for the open
 * element straight into the profile. Grouped entries (phones, addresses, e-mails, URLs, schools,
 * IM accounts, companies) become FriendProfileItem objects, each labelled with a localized type
 * string and pushed onto a shared stack. When the group's closing tag arrives, endElement drains
 * the stack into a new list and stores that list on the profile. Element names are matched without
 * regard to case.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FriendProfileHandler extends BaseXmlHandler
{
    
    /**
     * The single result. It is filled as the document streams in and returned as is.
     */
    private FriendProfile profile = new FriendProfile();
    
    /**
     * Reassigned to a fresh list at each group end, so it holds the list built last, and each
     * profile setter receives its own list.
     */
    List items = new ArrayList();
    
    private String logTag = "FriendProfileHandler";
    
    /**
     * Holds the items of the open group. They are pushed in document order and popped at the
     * group's end tag, so each stored list is reversed: home, then work, then mobile is stored as
     * mobile, work, home.
     */
    private Stack itemStack = new Stack();
    
    /**
     * Name of the open element, or "default" after any end tag; characters compares it without
     * regard to case.
     */
    private String currentElement;
    
    /**
     * Scratch reference to the item built last, reused by every branch.
     */
    private FriendProfileItem currentItem;
    
    /**
     * Used only to look up the localized type labels for items.
     */
    private Context context = AppConfig.appContext;
    
    // Home and other e-mail text may arrive in several chunks; the chunks
    // are joined here and the item is added once the text is complete.
    private String pendingHomeEmail = null;
    /**
     * Set once the home e-mail item has been pushed, so endElement does not push it a second time.
     */
    private boolean homeEmailAdded = false;
    private String pendingOtherEmail = null;
    private boolean otherEmailAdded = false;
    /**
     * The item already pushed for the home e-mail. Later chunks update its text in place instead
     * of pushing another item.
     */
    private FriendProfileItem homeEmailItem = null;
    private FriendProfileItem otherEmailItem = null;
    /**
     * Work e-mail item of the open element. startElement clears it, so each emailwork element gets
     * its own item.
     */
    private FriendProfileItem workEmailItem = null;
    
    // Text of the current element, joined across chunks.
    private StringBuilder valueText = new StringBuilder();
    
    @Override
    public Object getResult()
    {
        return getProfile();
    }
    
    /**
     * Return profile info.
     * 
     * @return FriendProfile
     */
    public FriendProfile getProfile()
    {
        return profile;
    }
    
    public void characters(char[] ch, int start, int length)
    {
        
        String newValue = new String(ch, start, length);
        Log.d(logTag, "Value:" + newValue);
        // The buffer grows before the blank check, so spaces inside a value are kept for the
        // fields that read the buffer.
        valueText.append(newValue);
        
        // Blank chunks end here. So the group branches that clear the stack run only when
        // non-blank text is reported while the group element itself is current.
        if(newValue == null || newValue.trim().length() == 0)
        {
            return;
        }
        
        // Plain fields read the whole buffer, so each chunk overwrites the field with all text so
        // far: chunks "Jo" and "hn" leave the value as "John".
        if ("resultCode".equalsIgnoreCase(currentElement))
        {
            profile.setResultCode(valueText.toString());
        }
        else if ("uid".equalsIgnoreCase(currentElement))
        {
            profile.setUid(valueText.toString());
        }
        else if ("logo".equalsIgnoreCase(currentElement))
        {
            profile.setLogo(valueText.toString());
        }
        else if ("nickname".equalsIgnoreCase(currentElement))
        {
            profile.setNickname(valueText.toString());
        }
        else if ("occupation".equalsIgnoreCase(currentElement))
        {
            profile.setOccupation(valueText.toString());
        }
        else if ("name".equalsIgnoreCase(currentElement))
        {
            profile.setName(valueText.toString());
        }
        else if ("sex".equalsIgnoreCase(currentElement))
        {
            profile.setSex(valueText.toString());
        }
        else if ("birthday".equalsIgnoreCase(currentElement))
        {
            profile.setBirthday(valueText.toString());
        }
        // Clear the stack if a new phone tag is encountered.
        else if ("phone".equalsIgnoreCase(currentElement))
        {
            itemStack.clear();
        }
        else if ("phonenumfamily".equalsIgnoreCase(currentElement))
        {
            // List entries take only this chunk, not the buffer, so an entry reported in several
            // non-blank chunks becomes several items.
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_home));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("phonenumwork".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_work));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("mobile".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_mobile));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("fax".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_fax));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("phonenumother".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_other));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        // Clear the stack if a new address tag is encountered.
        else if ("address".equalsIgnoreCase(currentElement))
        {
            itemStack.clear();
        } 
        else if ("addressfamily".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_home));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("addresswork".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_work));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("addressother".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_other));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        // Clear the stack if a new email tag is encountered.
        else if ("email".equalsIgnoreCase(currentElement))
        {
            itemStack.clear();
        }
        else if ("emailfamily".equalsIgnoreCase(currentElement))
        {
            // The first chunk is only held. Nothing is pushed until a second chunk arrives or the
            // email group closes, in which case endElement pushes it.
            if (pendingHomeEmail == null) {
                pendingHomeEmail = newValue;
            } else {
                // From the second chunk on, the joined text either updates the item already pushed
                // or creates and pushes it once: chunks "ab" then "cd" push one item holding
                // "abcd".
                pendingHomeEmail += newValue;
                if (homeEmailItem != null) {
                    homeEmailItem.setItem(pendingHomeEmail);
                } else {
                currentItem = new FriendProfileItem();
                currentItem.setItemType(context.getString(R.string.type_home));
                currentItem.setItem(pendingHomeEmail);
                itemStack.push(currentItem);
                homeEmailItem = currentItem;
                homeEmailAdded = true;
                }
            }
        }
        else if ("emailwork".equalsIgnoreCase(currentElement))
        {
            // Work e-mail is joined across chunks into one item per element.
            if (workEmailItem == null) {
                // Created on the element's first non-blank chunk and pushed once; later chunks
                // only refresh its text from the buffer.
                workEmailItem = new FriendProfileItem();
                workEmailItem.setItemType(context.getString(R.string.type_work));
                itemStack.push(workEmailItem);
            }
            workEmailItem.setItem(valueText.toString());
        }
        else if ("emailother".equalsIgnoreCase(currentElement))
        {
            // Same scheme as the home e-mail: hold the first chunk, then join and push or update
            // on later chunks.
            if (pendingOtherEmail == null) {
                pendingOtherEmail = newValue;
            } else {
                pendingOtherEmail += newValue;
                if (otherEmailItem != null) {
                    otherEmailItem.setItem(pendingOtherEmail);
                } else {
                currentItem = new FriendProfileItem();
                currentItem.setItemType(context.getString(R.string.type_other));
                currentItem.setItem(pendingOtherEmail);
                itemStack.push(currentItem);
                otherEmailItem = currentItem;
                otherEmailAdded = true;
                }
            }
        }
        else if ("url".equalsIgnoreCase(currentElement))
        {
            itemStack.clear();
        }
        else if ("blog".equalsIgnoreCase(currentElement))
        {
            // Blog and homepage entries go on the same stack and end up in the URL list when url
            // closes.
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_blog));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("homepagefamily".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_home));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("homepagework".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_work));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("homepageother".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_other));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        // Clear the stack if a new school tag is encountered.
        else if ("school".equalsIgnoreCase(currentElement))
        {
            itemStack.clear();
        }
        else if ("primary".equalsIgnoreCase(currentElement))
        {
            // Each school level gets its own label; the list is stored when school closes.
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_primary));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("high".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_high));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("seniorHigh".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_seniorHigh));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("university".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_university));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("schoolother".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_other));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        // Clear the stack if a new im tag is encountered.
        else if ("im".equalsIgnoreCase(currentElement))
        {
            itemStack.clear();
        }
        else if ("icq".equalsIgnoreCase(currentElement))
        {
            // IM account types follow the same pattern and are stored when im closes.
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_icq));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("qq".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_qq));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("yahoo".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_yahoo));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("msn".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_msn));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("gtalk".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_gtalk));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("skype".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_skype));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("otherim".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_other));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        // Clear the stack if a new companyInfo tag is encountered.
        else if ("companyInfo".equalsIgnoreCase(currentElement))
        {
            itemStack.clear();
        }
        else if ("company".equalsIgnoreCase(currentElement))
        {
            // Company entries are stored when companyInfo closes.
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_company));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
        else if ("othercompany".equalsIgnoreCase(currentElement))
        {
            currentItem = new FriendProfileItem();
            currentItem.setItemType(context.getString(R.string.type_other));
            currentItem.setItem(newValue);
            itemStack.push(currentItem);
        }
    }
    
    @Override
    public void endDocument() throws SAXException
    {
        // Logged at info level; the difference from the start log gives the parse time.
        Log.i(logTag, "end time: " + System.currentTimeMillis());
        super.endDocument();
    }
    
    public void endElement(String uri, String localName, String qName)
    {
        Log.d(logTag, "endElement:" + localName);
        
        // Group end tags are matched without regard to case against the local name passed in,
        // because currentElement is only overwritten after this chain.
        if("phone".equalsIgnoreCase(localName))
        {
            // The size is read before popping because the loop shrinks the stack; popping all len
            // items leaves it empty for the next group.
            int len = itemStack.size();
            items = new ArrayList();
            for (int i = 0; i < len; i++)
            {
                items.add((FriendProfileItem)itemStack.pop());
            }
            profile.setPhoneList(items);
        }
        else if("address".equalsIgnoreCase(localName))
        {
            int len = itemStack.size();
            items = new ArrayList();
            for (int i = 0; i < len; i++)
            {
                items.add((FriendProfileItem)itemStack.pop());
            }
            profile.setAddressList(items);
        }
        else if("email".equalsIgnoreCase(localName))
        {
            // A home e-mail that arrived in one chunk was only held in pendingHomeEmail, so it is
            // pushed here to still reach the list.
            if ((!homeEmailAdded) && (pendingHomeEmail != null)) {
                currentItem = new FriendProfileItem();
                currentItem.setItemType(context.getString(R.string.type_home));
                currentItem.setItem(pendingHomeEmail);
                itemStack.push(currentItem);
                homeEmailAdded = true;
            }
            // The same catch-up applies to a single-chunk other e-mail.
            if ((!otherEmailAdded) && (pendingOtherEmail != null)) {
                currentItem = new FriendProfileItem();
                currentItem.setItemType(context.getString(R.string.type_other));
                currentItem.setItem(pendingOtherEmail);
                itemStack.push(currentItem);
                otherEmailAdded = true;
            }
            // Held single-chunk home and other items were pushed last, so they come first in the
            // e-mail list, followed by the earlier items in reverse order.
            int len = itemStack.size();
            items = new ArrayList();
            for (int i = 0; i < len; i++)
            {
                items.add((FriendProfileItem)itemStack.pop());
            }
            profile.setEmailList(items);
        }
        else if("url".equalsIgnoreCase(localName))
        {
            int len = itemStack.size();
            items = new ArrayList();
            for (int i = 0; i < len; i++)
            {
                items.add((FriendProfileItem)itemStack.pop());
            }
            profile.setUrlList(items);
        }
        else if("school".equalsIgnoreCase(localName))
        {
            int len = itemStack.size();
            items = new ArrayList();
            for (int i = 0; i < len; i++)
            {
                items.add((FriendProfileItem)itemStack.pop());
            }
            profile.setSchoolList(items);
        }
        else if("im".equalsIgnoreCase(localName))
        {
            int len = itemStack.size();
            items = new ArrayList();
            for (int i = 0; i < len; i++)
            {
                items.add((FriendProfileItem)itemStack.pop());
            }
            profile.setImAccountList(items);
        }
        else if("companyInfo".equalsIgnoreCase(localName))
        {
            int len = itemStack.size();
            items = new ArrayList();
            for (int i = 0; i < len; i++)
            {
                items.add((FriendProfileItem)itemStack.pop());
            }
            profile.setCompanyList(items);
        }

        // Reset after every end tag, including nested leaf tags, so text trailing a group is not
        // matched to its last leaf.
        currentElement = "default";
    }
    
    @Override
    public void startDocument() throws SAXException
    {
        Log.i(logTag, "start time: " + System.currentTimeMillis());
        super.startDocument();
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        Log.d(logTag, "startElement:" + localName);
        
        currentElement = localName;
        // Empty the buffer so the next element starts with no text.
        valueText.setLength(0);
        // Forgetting the work item here makes the next emailwork element create a new item instead
        // of overwriting the previous one.
        workEmailItem = null;
    }
}
