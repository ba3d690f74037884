package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * SAX handler that fills one ProfileInfo, keyed on the local name of the element being read. Tag
 * names are compared case-insensitively.
 */
public class ProfileInfoParser extends BaseXmlHandler {
    private ProfileInfo info = new ProfileInfo();

    /**
     * Set to "default" on every end tag, so text that follows a closing tag matches no field.
     */
    private String currentTag;

    @Override
    public void characters(char[] ch, int start, int length) {

        // SAX may split one element's text across several calls, so this may be only part of the
        // value.
        String value = new String(ch, start, length);
        Log.d("MeInfoHandler", "new value:" + value);
        if (value == null) {
            return;
        }
        // Whitespace-only runs, such as indentation between elements, are dropped so they never
        // overwrite a field.
        if (value.trim().length() == 0) {
            return;
        }
        if ("responseCode".equalsIgnoreCase(currentTag)) {
            info.setResponseCode(value);
        } else if ("nickname".equalsIgnoreCase(currentTag)) {
            // The nickname, name and occupation join successive chunks, e.g. "An" then "na" give
            // "Anna". The other string fields keep only the last chunk.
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
            info.setSex(value);
        } else if ("birthday".equalsIgnoreCase(currentTag)) {
            info.setBirthday(value);
        } else if ("occupation".equalsIgnoreCase(currentTag)) {
            if (!TextUtils.isEmpty(info.getOccupation())) {
                value = info.getOccupation() + value;
            }
            info.setOccupation(value);
        }

        // arraylist fields
        addPhoneNumber(value);
        // Each helper tests currentTag itself and does nothing on a mismatch, so all of them run
        // for every chunk.
        addEmail(value);
        addWork(value);

        // im fields
        addIm(value);

        addEducation(value);
        addAddress(value);
        addHomepage(value);

    }

    /**
     * Every list field is replaced by a new list on each chunk, so it ends with only the last
     * value seen for its tag. For example, two mobile elements leave just the second number.
     */
    public void addPhoneNumber(String value) {
        if ("phonenumfamily".equalsIgnoreCase(currentTag)) {

            Log.i("MeInfoHandler", "=================<<<<<<<<<<<<<<<<phonenumfamily");
            info.phoneFamily = new ArrayList<String>();
            info.phoneFamily.add(value);
        } else if ("phonenumwork".equalsIgnoreCase(currentTag)) {
            info.phoneWork = new ArrayList<String>();
            info.phoneWork.add(value);
        } else if ("fax".equalsIgnoreCase(currentTag)) {
            info.fax = new ArrayList<String>();
            info.fax.add(value);
        } else if ("mobile".equalsIgnoreCase(currentTag)) {
            info.mobile = new ArrayList<String>();
            info.mobile.add(value);
        } else if ("phonenumother".equalsIgnoreCase(currentTag)) {
            info.phoneOther = new ArrayList<String>();
            info.phoneOther.add(value);
        }
    }

    public void addEmail(String value) {
        if ("emailfamily".equalsIgnoreCase(currentTag)) {
            info.emailFamily = new ArrayList<String>();
            info.emailFamily.add(value);
        } else if ("emailwork".equalsIgnoreCase(currentTag)) {
            info.emailWork = new ArrayList<String>();
            info.emailWork.add(value);
        } else if ("emailother".equalsIgnoreCase(currentTag)) {
            info.emailOther = new ArrayList<String>();
            info.emailOther.add(value);
        }
    }

    public void addIm(String value) {
        if ("icq".equalsIgnoreCase(currentTag)) {
            info.setIcq(value);
        } else if ("qq".equalsIgnoreCase(currentTag)) {
            info.setQq(value);
        } else if ("Yahoo".equalsIgnoreCase(currentTag)) {
            info.setYahoo(value);
        } else if ("msn".equalsIgnoreCase(currentTag)) {
            info.setMsn(value);
        } else if ("gtalk".equalsIgnoreCase(currentTag)) {
            info.setGtalk(value);
        } else if ("skype".equalsIgnoreCase(currentTag)) {
            info.setSkype(value);
        } else if ("otherim".equalsIgnoreCase(currentTag)) {
            info.setOtherIm(value);
        }
    }

    public void addWork(String value) {
        if ("company".equalsIgnoreCase(currentTag)) {
            info.company = new ArrayList<String>();
            info.company.add(value);
        } else if ("othercompany".equalsIgnoreCase(currentTag)) {
            info.otherCompany = new ArrayList<String>();
            info.otherCompany.add(value);
        }
    }

    public void addEducation(String value) {
        if ("university".equalsIgnoreCase(currentTag)) {
            info.university = new ArrayList<String>();
            info.university.add(value);
        } else if ("seniorHigh".equalsIgnoreCase(currentTag)) {
            info.seniorHigh = new ArrayList<String>();
            info.seniorHigh.add(value);
        } else if ("high".equalsIgnoreCase(currentTag)) {
            info.high = new ArrayList<String>();
            info.high.add(value);
        } else if ("primary".equalsIgnoreCase(currentTag)) {
            info.primarySchool = new ArrayList<String>();
            info.primarySchool.add(value);
        } else if ("schoolother".equalsIgnoreCase(currentTag)) {
            info.schoolOther = new ArrayList<String>();
            info.schoolOther.add(value);
        }

    }

    public void addAddress(String value) {
        if ("addressfamily".equalsIgnoreCase(currentTag)) {

            info.addressFamily = new ArrayList<String>();
            info.addressFamily.add(value);
        } else if ("addresswork".equalsIgnoreCase(currentTag)) {
            info.addressWork = new ArrayList<String>();
            info.addressWork.add(value);
        } else if ("addressother".equalsIgnoreCase(currentTag)) {
            info.addressOther = new ArrayList<String>();
            info.addressOther.add(value);
        }

    }

    public void addHomepage(String value) {
        if ("blog".equalsIgnoreCase(currentTag)) {
            info.blog = new ArrayList<String>();
            info.blog.add(value);
        } else if ("homepagefamily".equalsIgnoreCase(currentTag)) {
            info.homepageFamily = new ArrayList<String>();
            info.homepageFamily.add(value);
        } else if ("homepagework".equalsIgnoreCase(currentTag)) {
            info.homepageWork = new ArrayList<String>();
            info.homepageWork.add(value);
        } else if ("homepageother".equalsIgnoreCase(currentTag)) {
            info.homepageOther = new ArrayList<String>();
            info.homepageOther.add(value);
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        Log.d("MeInfoHandler", "endElement:" + localName);
        // Clears the tag so text between elements is not stored under the element just closed.
        currentTag = "default";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        Log.d("MeInfoHandler", "startElement:" + localName);
        // SAX gives an empty localName unless the parser is namespace-aware, and then no field
        // would match.
        this.currentTag = localName;

    }

    public ProfileInfo getInfo() {
        return info;
    }

    @Override
    public Object getResult() {
        // Returns the same object as getInfo, not a copy.
        return getInfo();
    }

}
