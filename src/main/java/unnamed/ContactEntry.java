package unnamed;

import java.util.ArrayList;

/**
 * One address-book contact on its way into the phone's contacts. SyncManager fills the vCard
 * fields of a SyncML item, ContactVcardParser the fields of a PIM restore response; ContactRestorer
 * writes either kind. Unset fields stay null.
 */
public class ContactEntry {

    // vCard (SyncML) fields
    public String familyName;
    public String givenName;
    public String middleName;
    public String namePrefix;
    public String nameSuffix;
    public String nickname;
    public String note;
    public String organization;
    public String department;
    public String homeEmail;
    public String workEmail;
    public String otherEmail;
    public ArrayList homePhones;
    public ArrayList workPhones;
    public ArrayList cellPhones;
    public ArrayList altPhones;
    public ArrayList homeFaxes;
    public ArrayList workFaxes;
    public ArrayList otherFaxes;
    /** FriendProfileItem per X-CHAT-ALT line. */
    public ArrayList chatAccounts;
    /** ADR fields as SyncManager.parseAddress stores them in a ContactInfo. */
    public ContactInfo address;
    public ContactInfo workAddress;

    // PIM restore fields
    public String firstName;
    public String lastName;
    public String notes;
    public String company;
    public int extPropertyValue;
    public String primaryMobile;
    public String mobilePhone;
    public String homePhone;
    public String workPhone;
    public String altPhone;
    /** {value, label} */
    public String[] customPhone;
    /** {address, type code} or {address, 0, label}. */
    public String[] primaryEmail;
    public String mobileEmail;
    public String altEmail;
    /** {value, label} */
    public String[] customEmail;
}
