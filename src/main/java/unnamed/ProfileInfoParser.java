/*
 * A SAX handler that builds a ProfileInfo from a profile XML reply. startElement records the
 * current element name and clears continued, endElement resets the name, and characters stores
 * each text chunk in the field that matches the name. getResult returns the filled object.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ProfileInfoParser extends BaseXmlHandler {
    /**
     * Created once per parser and never replaced, so values from every document this instance
     * reads end up in the same object.
     */
    private ProfileInfo info = new ProfileInfo();

    /**
     * Holds the local name of the open element, or "default" after an element ends, so text
     * between elements matches no field.
     */
    private String currentTag;

    /**
     * Cleared by startElement and set once a chunk of the element's text is stored, so the later
     * chunks of the same element are joined to it.
     */
    private boolean continued;

    @Override
    public void characters(char[] ch, int start, int length) {

        // Chunks that are only whitespace are dropped before matching and do not set continued.
        String value = new String(ch, start, length);
        Log.d("MeInfoHandler", "new value:" + value);
        if (value == null) {
            return;
        }
        if (value.trim().length() == 0) {
            return;
        }
        // Tag names are compared ignoring case, so "responsecode" matches too.
        if ("responseCode".equalsIgnoreCase(currentTag)) {
            info.setResponseCode(join(info.getResponseCode(), value));
        } else if ("nickname".equalsIgnoreCase(currentTag)) {
            // The nickname, name and occupation join successive chunks, e.g. "An" then "na" give
            // "Anna". The other fields join the chunks of one element.
            if (!TextUtils.isEmpty(info.getNickname())) {
                value = info.getNickname() + value;
            }
            info.setNickname(value);
        } else if ("name".equalsIgnoreCase(currentTag)) {
            if (!TextUtils.isEmpty(info.getName())) {
                value = info.getName() + value;
            }
            info.setName(value);
        } else if ("sex".equalsIgnoreCase(currentTag)) {
            info.setSex(join(info.getSex(), value));
        } else if ("birthday".equalsIgnoreCase(currentTag)) {
            info.setBirthday(join(info.getBirthday(), value));
        } else if ("occupation".equalsIgnoreCase(currentTag)) {
            if (!TextUtils.isEmpty(info.getOccupation())) {
                value = info.getOccupation() + value;
            }
            info.setOccupation(value);
        }

        // arraylist fields
        addPhoneNumber(value);
        addEmail(value);
        addWork(value);

        // im fields
        addIm(value);

        addEducation(value);
        addAddress(value);
        addHomepage(value);
        // This is set after the chunk is stored, so the next chunk of the same element is joined
        // to it.
        continued = true;

    }

    /** The chunk alone on an element's first text, else the text read so far with the chunk. */
    private String join(String read, String value) {
        // For a qq element split into "123" and "45", the first call returns "123" because
        // continued is false, and the second returns "12345".
        return continued && read != null ? read + value : value;
    }

    /**
     * Each element adds one entry to its list field, and the later chunks of its text are joined
     * to that entry. For example, two mobile elements leave both numbers.
     */
    private List add(List list, String value) {
        // A list is created on the first matching element and returned so the caller stores it
        // back in the field.
        if (list == null) {
            list = new ArrayList<String>();
        }
        // For one mobile element split into "138" and "00", the list becomes ["13800"]. A second
        // mobile element "139" then adds a new entry, giving ["13800", "139"].
        if (continued && !list.isEmpty()) {
            list.set(list.size() - 1, list.get(list.size() - 1) + value);
        } else {
            list.add(value);
        }
        return list;
    }

    public void addPhoneNumber(String value) {
        if ("phonenumfamily".equalsIgnoreCase(currentTag)) {

            Log.i("MeInfoHandler", "=================<<<<<<<<<<<<<<<<phonenumfamily");
            info.phoneFamily = add(info.phoneFamily, value);
        } else if ("phonenumwork".equalsIgnoreCase(currentTag)) {
            info.phoneWork = add(info.phoneWork, value);
        } else if ("fax".equalsIgnoreCase(currentTag)) {
            info.fax = add(info.fax, value);
        } else if ("mobile".equalsIgnoreCase(currentTag)) {
            info.mobile = add(info.mobile, value);
        } else if ("phonenumother".equalsIgnoreCase(currentTag)) {
            info.phoneOther = add(info.phoneOther, value);
        }
    }

    public void addEmail(String value) {
        if ("emailfamily".equalsIgnoreCase(currentTag)) {
            info.emailFamily = add(info.emailFamily, value);
        } else if ("emailwork".equalsIgnoreCase(currentTag)) {
            info.emailWork = add(info.emailWork, value);
        } else if ("emailother".equalsIgnoreCase(currentTag)) {
            info.emailOther = add(info.emailOther, value);
        }
    }

    public void addIm(String value) {
        if ("icq".equalsIgnoreCase(currentTag)) {
            info.setIcq(join(info.getIcq(), value));
        } else if ("qq".equalsIgnoreCase(currentTag)) {
            info.setQq(join(info.getQq(), value));
        } else if ("Yahoo".equalsIgnoreCase(currentTag)) {
            info.setYahoo(join(info.getYahoo(), value));
        } else if ("msn".equalsIgnoreCase(currentTag)) {
            info.setMsn(join(info.getMsn(), value));
        } else if ("gtalk".equalsIgnoreCase(currentTag)) {
            info.setGtalk(join(info.getGtalk(), value));
        } else if ("skype".equalsIgnoreCase(currentTag)) {
            info.setSkype(join(info.getSkype(), value));
        } else if ("otherim".equalsIgnoreCase(currentTag)) {
            info.setOtherIm(join(info.getOtherIm(), value));
        }
    }

    public void addWork(String value) {
        if ("company".equalsIgnoreCase(currentTag)) {
            info.company = add(info.company, value);
        } else if ("othercompany".equalsIgnoreCase(currentTag)) {
            info.otherCompany = add(info.otherCompany, value);
        }
    }

    public void addEducation(String value) {
        if ("university".equalsIgnoreCase(currentTag)) {
            info.university = add(info.university, value);
        } else if ("seniorHigh".equalsIgnoreCase(currentTag)) {
            info.seniorHigh = add(info.seniorHigh, value);
        } else if ("high".equalsIgnoreCase(currentTag)) {
            info.high = add(info.high, value);
        } else if ("primary".equalsIgnoreCase(currentTag)) {
            info.primarySchool = add(info.primarySchool, value);
        } else if ("schoolother".equalsIgnoreCase(currentTag)) {
            info.schoolOther = add(info.schoolOther, value);
        }

    }

    public void addAddress(String value) {
        if ("addressfamily".equalsIgnoreCase(currentTag)) {

            info.addressFamily = add(info.addressFamily, value);
        } else if ("addresswork".equalsIgnoreCase(currentTag)) {
            info.addressWork = add(info.addressWork, value);
        } else if ("addressother".equalsIgnoreCase(currentTag)) {
            info.addressOther = add(info.addressOther, value);
        }

    }

    public void addHomepage(String value) {
        if ("blog".equalsIgnoreCase(currentTag)) {
            info.blog = add(info.blog, value);
        } else if ("homepagefamily".equalsIgnoreCase(currentTag)) {
            info.homepageFamily = add(info.homepageFamily, value);
        } else if ("homepagework".equalsIgnoreCase(currentTag)) {
            info.homepageWork = add(info.homepageWork, value);
        } else if ("homepageother".equalsIgnoreCase(currentTag)) {
            info.homepageOther = add(info.homepageOther, value);
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        Log.d("MeInfoHandler", "endElement:" + localName);
        // Resetting the tag here stops text after the end tag from being added to the element that
        // just closed.
        currentTag = "default";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        Log.d("MeInfoHandler", "startElement:" + localName);
        // The local name is used, not qName. Clearing continued marks the next chunk as the start
        // of a new value.
        this.currentTag = localName;
        continued = false;

    }

    public ProfileInfo getInfo() {
        return info;
    }

    @Override
    public Object getResult() {
        // Returns the same object as getInfo, typed as Object for the BaseXmlHandler contract.
        return getInfo();
    }

}
