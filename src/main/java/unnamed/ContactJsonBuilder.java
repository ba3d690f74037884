/*
 * Turns a contact's detail fields into the JSON body for an address-book upload, or null when the
 * contact can't be sent. toContactJson fills a NameObj and a ContactBaseInfoObj from
 * ContactDetail, clearing fields that exceed their byte limits. Phone and email arrays go through
 * formatEntries, which caps them at five entries and formats each with formatPhone or formatEmail.
 * Those two parse semicolon-joined "value;type;label" strings into "TEL:..." or "EMAIL:..." lines
 * keyed by the numeric type. The filled object is serialized with JsonUtil and wrapped under
 * "ContactInfo".
 */
package unnamed;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.cab.addressbook.ContactBaseInfoObj;
import com.huawei.dsm.messenger.logic.cab.addressbook.Extra;
import com.huawei.dsm.messenger.logic.cab.addressbook.NameObj;
import com.huawei.dsm.messenger.logic.cab.addressbook.WorkInfoObj;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactJsonBuilder
{
    /**
     * Parses "address;type;label" into "EMAIL:<kind>:address". It returns null for empty input,
     * for input without ';', for an empty type, or for a type outside 0 to 4. A non-numeric type
     * makes Integer.parseInt throw NumberFormatException.
     */
    private static String formatEmail(final String email)
    {
        String r;
        if (TextUtils.isEmpty(email)) {
            r = null;
        }
        else if(email.contains(";")) {
            final String label = email.substring(email.lastIndexOf(";") + 1);
            String address = email.substring(0, email.lastIndexOf(";"));
            r = address.substring(address.lastIndexOf(";")).replaceAll(";", "");
            address = address.substring(0, address.lastIndexOf(";"));
            if (TextUtils.isEmpty(r)) {
                r = null;
            }
            else {
                final StringBuilder sBuilder = new StringBuilder();
                switch (Integer.parseInt(r)) {
                    case 0:
                        sBuilder.append("EMAIL:X-" + label + ":");
                        sBuilder.append(address);
                        break;
                    case 1:
                        sBuilder.append("EMAIL:HOME:");
                        sBuilder.append(address);
                        break;
                    case 2:
                        sBuilder.append("EMAIL:WORK:");
                        sBuilder.append(address);
                        break;
                    case 3:
                        sBuilder.append("EMAIL:X-ALT:");
                        sBuilder.append(address);
                        break;
                    case 4: {
                        sBuilder.append("EMAIL:MOBIL:");
                        sBuilder.append(address);
                        break;
                    }
                    default: {
                        return null;
                    }
                }
                r = sBuilder.toString();
            }
        }
        else {
            r = null;
        }
        return r;
    }
    
    /**
     * Returns null when there is no usable name, when the first organization is over 64 bytes, or
     * when JsonUtil yields null. Otherwise it returns {"ContactInfo": ..., "contactListIDs": s},
     * and the second key is added only for a non-empty s.
     */
    public static JSONObject toContactJson(final ContactDetail detail, final String s) throws JSONException {
        final NameObj name = new NameObj();
        // otherNames is read as [first, last, middle]. Without it, the plain name becomes the
        // first name.
        if (detail.otherNames != null) {
            name.LastName = detail.otherNames[1];
            name.FirstName = detail.otherNames[0];
            name.MiddleName = detail.otherNames[2];
        }
        else {
            if (detail.name == null) {
                return null;
            }
            name.FirstName = detail.name;
        }
        // Limits are in bytes of the platform default charset, not in characters. With Android's
        // UTF-8, a 20-character Chinese name takes 60 bytes and is dropped. An oversized part is
        // cleared, not truncated.
        if (name.FirstName != null && name.FirstName.getBytes().length > 32) {
            name.FirstName = null;
        }
        if (name.MiddleName != null && name.MiddleName.getBytes().length > 32) {
            name.MiddleName = null;
        }
        if (name.LastName != null && name.LastName.getBytes().length > 32) {
            name.LastName = null;
        }
        JSONObject json;
        // If every name part is empty or was cleared for length, no JSON is built.
        if (TextUtils.isEmpty(name.LastName) && TextUtils.isEmpty(name.FirstName) && TextUtils.isEmpty(name.MiddleName)) {
            json = null;
        }
        else {
            final ContactBaseInfoObj baseInfo = new ContactBaseInfoObj();
            baseInfo.Name = name;

            // stripSeparators removes formatting characters such as spaces and dashes before the
            // 32-byte check.
            baseInfo.PrimaryMobile = PhoneNumberUtils.stripSeparators(detail.phone);
            if (baseInfo.PrimaryMobile != null && baseInfo.PrimaryMobile.getBytes().length > 32) {
                baseInfo.PrimaryMobile = null;
            }
            baseInfo.AlternateMobiles = formatEntries(0, detail.otherPhones);
            baseInfo.AlternateEmails = formatEntries(1, detail.otherEmails);

            // A formatted primary email wins. Otherwise the first alternate is promoted and
            // removed from the alternates: alternates [A, B] become primary A with alternates [B],
            // and a single alternate leaves AlternateEmails null.
            final String[] primaryEmail = formatEntries(1, detail.email);
            if (primaryEmail != null && !TextUtils.isEmpty(primaryEmail[0])) {
                baseInfo.PrimaryEmail = primaryEmail[0];
            }
            else if (baseInfo.AlternateEmails != null && baseInfo.AlternateEmails.length > 0) {
                baseInfo.PrimaryEmail = baseInfo.AlternateEmails[0];
                if (baseInfo.AlternateEmails.length > 1) {
                    final String[] alternateEmails = new String[baseInfo.AlternateEmails.length - 1];
                    System.arraycopy(baseInfo.AlternateEmails, 1, alternateEmails, 0, baseInfo.AlternateEmails.length - 1);
                    baseInfo.AlternateEmails = alternateEmails;
                }
                else {
                    baseInfo.AlternateEmails = null;
                }
            }
            if (baseInfo.PrimaryEmail != null && baseInfo.PrimaryEmail.getBytes().length > 64) {
                baseInfo.PrimaryEmail = null;
            }
            if (detail.notes != null) {
                // Only the first note is sent, and a note over 512 bytes is cleared.
                baseInfo.Notes = detail.notes[0];
                if (baseInfo.Notes != null && baseInfo.Notes.getBytes().length > 512) {
                    baseInfo.Notes = null;
                }
            }
            if (detail.organizations != null) {
                // Unlike the other fields, an oversized company name rejects the whole contact
                // instead of clearing the field.
                if (detail.organizations[0] != null && detail.organizations[0].getBytes().length > 64) {
                    return null;
                }
                final WorkInfoObj workInfo = new WorkInfoObj();
                workInfo.company = detail.organizations[0];
                baseInfo.WorkInfo = workInfo;
            }

            // The contact's type travels as a single extension property named "X-star".
            final Extra extra = new Extra();
            extra.Name = "X-star";
            extra.Value = String.valueOf(detail.type);
            baseInfo.ExtProperties = new Extra[] { extra };

            final Object jsonObj = JsonUtil.toJson(baseInfo);
            if (jsonObj != null) {
                json = new JSONObject();
                json.put("ContactInfo", jsonObj);
                if (!TextUtils.isEmpty(s)) {
                    json.put("contactListIDs", s);
                }
            }
            else {
                json = null;
            }
        }
        return json;
    }
    
    private static String[] formatEntries(final int n, final String... array) {
        String[] array2;
        if (array == null) {
            array2 = null;
        }
        else {
            final ArrayList<String> list = new ArrayList<String>();
            String s;
            if (n == 0) {
                for (int i = 0; i < array.length; ++i) {
                    if (i < 5) {
                        s = formatPhone(array[i]);
                        if (!TextUtils.isEmpty(s) && s.getBytes().length <= 32) {
                            list.add(s);
                        }
                    }
                }
            }
            else {
                for (int j = 0; j < array.length; ++j) {
                    if (j < 5) {
                        s = formatEmail(array[j]);
                        if (!TextUtils.isEmpty(s) && s.getBytes().length <= 64) {
                            list.add(s);
                        }
                    }
                }
            }
            if (list.isEmpty()) {
                array2 = null;
            }
            else {
                array2 = new String[list.size()];
                list.toArray(array2);
            }
        }
        return array2;
    }
    
    /**
     * Splits "number;type;label" into "TEL:<kind>:number", with null for empty input or an unknown
     * type. Type codes differ from formatEmail: 2 is MOBIL, 3 is WORK and 7 is X-ALT, so
     * "5551234;3" gives "TEL:WORK:5551234". A missing type field throws
     * ArrayIndexOutOfBoundsException, and type 0 also reads a label from split[2].
     */
    private static String formatPhone(final String str) {
        String r;
        if (TextUtils.isEmpty(str)) {
            r = null;
        }
        else {
            final String[] split = str.split(";");
            if (split != null && split.length != 0) {
                final StringBuilder sBuilder = new StringBuilder();
                switch (Integer.parseInt(split[1])) {
                    case 0:
                        sBuilder.append("TEL:X-" + split[2] + ":");
                        sBuilder.append(split[0]);
                        break;
                    case 1:
                        sBuilder.append("TEL:HOME:");
                        sBuilder.append(split[0]);
                        break;
                    case 2:
                        sBuilder.append("TEL:MOBIL:");
                        sBuilder.append(split[0]);
                        break;
                    case 3:
                        sBuilder.append("TEL:WORK:");
                        sBuilder.append(split[0]);
                        break;
                    case 7:
                        sBuilder.append("TEL:X-ALT:");
                        sBuilder.append(split[0]);
                        break;
                    default:
                        return null;
                }
                r = sBuilder.toString();
            }
            else {
                r = null;
            }
        }
        return r;
    }
}
