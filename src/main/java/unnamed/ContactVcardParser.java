/*
 * Turns a restore response from the server into a list of ContactEntry objects. The JSON text is
 * first mapped onto RestoreResponseObj. Then toContactList copies names, company, notes and
 * numbers from each entry and sorts typed vCard-style strings such as TEL:WORK:... or
 * EMAIL:X-label:... into typed fields, using a shared set of precompiled patterns. The patterns
 * are tried in a fixed order, and the first non-empty match wins.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.cab.addressbook.ContactRestoreInfoObj;
import com.huawei.dsm.messenger.logic.cab.addressbook.RestoreResponseObj;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ContactVcardParser {

    /**
     * Each pattern is used with find, so the prefix may appear anywhere in the string, and the
     * greedy (.*) takes the rest of it.
     */
    private static Pattern altPhonePattern = Pattern.compile("TEL:X-ALT:(.*)");
    private static Pattern workPhonePattern = Pattern.compile("TEL:WORK:(.*)");
    private static Pattern homePhonePattern = Pattern.compile("TEL:HOME:(.*)");
    private static Pattern mobilePhonePattern = Pattern.compile("TEL:MOBIL:(.*)");
    /**
     * The X- pattern also matches X-ALT strings, so it must be tried after the alternate pattern.
     * Its greedy first group runs to the last colon, so TEL:X-Fax:555 gives label Fax and number
     * 555.
     */
    private static Pattern xPhonePattern = Pattern.compile("TEL:X-(.*):(.*)");

    private static Pattern altEmailPattern = Pattern.compile("EMAIL:X-ALT:(.*)");
    private static Pattern workEmailPattern = Pattern.compile("EMAIL:WORK:(.*)");
    private static Pattern homeEmailPattern = Pattern.compile("EMAIL:HOME:(.*)");
    private static Pattern mobileEmailPattern = Pattern.compile("EMAIL:MOBIL:(.*)");
    private static Pattern xEmailPattern = Pattern.compile("EMAIL:X-(.*):(.*)");

    /**
     * 把服务器响应解析成RestoreResponseObj; 为空或解析失败时返回null
     *
     * @param msg String
     * @return RestoreResponseObj
     */
    public static RestoreResponseObj parseRestoreResponse(String msg) {
        if(TextUtils.isEmpty(msg)) {
            return null;
        }
        try {
            JSONObject ret = new JSONObject(msg);
            return (RestoreResponseObj) JsonUtil.fromJsonObject(ret, RestoreResponseObj.class);
        } catch (Exception e) {
            // Any parse or mapping exception is printed and swallowed, giving the same null result
            // as empty input.
            e.printStackTrace();
        }
        return null;
    }

    private static String findGroup(Pattern p, String val) {
        // Returns group 1 of the first match, or null when the pattern does not occur. An empty
        // capture comes back as an empty string, which callers treat like no match.
        Matcher m = p.matcher(val);
        if(m.find()) {
            return m.group(1);
        }
        return null;
    }

    /**
     * 把服务器取回的联系人列表响应转变成联系人列表
     *
     * @param response RestoreResponseObj
     * @return ArrayList
     * @throws InterruptedException 服务器上没有联系人时
     */
    public static ArrayList toContactList(RestoreResponseObj response) throws InterruptedException {
        // A null response or null contact array gives null. A populated array with TotalCount
        // below 1 throws InterruptedException instead of returning an empty list.
        if(null == response || null == response.ContactWithIDs) {
            return null;
        } else if(response.TotalCount < 1) {
            // 无联系人错误
            throw new InterruptedException("There is no contact in server.");
        } else {
            ArrayList result = new ArrayList();
            for (ContactRestoreInfoObj cri : response.ContactWithIDs) {
                ContactEntry ci = new ContactEntry();
                // Entries whose ContactInfo is null are skipped entirely, so the result can be
                // shorter than the server array.
                if(cri.ContactInfo != null) {
                    // 工作信息
                    if(cri.ContactInfo.WorkInfo != null) {
                        ci.company = cri.ContactInfo.WorkInfo.Company;
                    }
                    if(cri.ContactInfo.ExtProperties != null && cri.ContactInfo.ExtProperties.length > 0) {
                        // Only the first extended property is read. A value that is not a decimal
                        // integer throws NumberFormatException out of this method.
                        ci.extPropertyValue = Integer.parseInt(cri.ContactInfo.ExtProperties[0].Value);
                    }
                    // 主邮箱地址
                    parseEmail(ci, cri.ContactInfo.PrimaryEmail);
                    // 名
                    if(cri.ContactInfo.Name != null) {
                        ci.firstName = cri.ContactInfo.Name.FirstName;
                        ci.lastName = cri.ContactInfo.Name.LastName;
                        ci.middleName = cri.ContactInfo.Name.MiddleName;
                    }
                    // 备注
                    ci.notes = cri.ContactInfo.Notes;
                    // 手机
                    ci.primaryMobile = cri.ContactInfo.PrimaryMobile;
                    // 其他手机
                    if(null != cri.ContactInfo.AlternateMobiles) {
                        for (String vcard : cri.ContactInfo.AlternateMobiles) {
                            parseAltPhone(ci, vcard);
                        }
                    }
                    // 其他Email
                    if(null != cri.ContactInfo.AlternateEmails) {
                        for (String vcard : cri.ContactInfo.AlternateEmails) {
                            parseAltEmail(ci, vcard);
                        }
                    }
                    // 家庭电话
                    if(cri.ContactInfo.HomeInfo != null) {
                        String[] addresses = cri.ContactInfo.HomeInfo.PhoneNums;
                        if(addresses != null && addresses.length > 0) {
                            // This runs after the alternate-phone loop, so a non-empty home number
                            // array overwrites any homePhone set from a TEL:HOME string.
                            ci.homePhone = addresses[0];
                        }
                    }
                    result.add(ci);
                }
            }
            return result;
        }
    }

    private static void parseEmail(ContactEntry ci, String vcard) {
        // A null or empty primary email leaves primaryEmail untouched.
        if(!TextUtils.isEmpty(vcard)) {
            String m = findGroup(altEmailPattern, vcard);
            if(!TextUtils.isEmpty(m)) {
                // primaryEmail holds an address and a type code. The codes are 3 for alternate, 2
                // work, 1 home, 4 mobile and 0 for an X- label, which also adds the label as a
                // third element.
                ci.primaryEmail = new String[] { m, String.valueOf(3) };
                return;
            }
            m = findGroup(workEmailPattern, vcard);
            if(!TextUtils.isEmpty(m)) {
                ci.primaryEmail = new String[] { m, String.valueOf(2) };
                return;
            }
            m = findGroup(homeEmailPattern, vcard);
            if(!TextUtils.isEmpty(m)) {
                ci.primaryEmail = new String[] { m, String.valueOf(1) };
                return;
            }
            m = findGroup(mobileEmailPattern, vcard);
            if(!TextUtils.isEmpty(m)) {
                ci.primaryEmail = new String[] { m, String.valueOf(4) };
                return;
            }
            Matcher mm = xEmailPattern.matcher(vcard);
            if(mm.find()) {
                ci.primaryEmail = new String[] { mm.group(2), String.valueOf(0), mm.group(1) };
                return;
            }
        }

    }

    /**
     * Sorts one alternate email into a single field using the same pattern order. A later string
     * of the same type overwrites an earlier one, and a string that matches no pattern is dropped.
     */
    private static void parseAltEmail(ContactEntry ci, String vcard) {
        String m = findGroup(altEmailPattern, vcard);
        if(!TextUtils.isEmpty(m)) {
            ci.altEmail = m;
            return;
        }
        m = findGroup(workEmailPattern, vcard);
        if(!TextUtils.isEmpty(m)) {
            ci.workEmail = m;
            return;
        }
        m = findGroup(homeEmailPattern, vcard);
        if(!TextUtils.isEmpty(m)) {
            ci.homeEmail = m;
            return;
        }
        m = findGroup(mobileEmailPattern, vcard);
        if(!TextUtils.isEmpty(m)) {
            ci.mobileEmail = m;
            return;
        }
        Matcher mm = xEmailPattern.matcher(vcard);
        if(mm.find()) {
            // customEmail holds the address first, then the label, the reverse of the capture
            // order.
            ci.customEmail = new String[] { mm.group(2), mm.group(1) };
            return;
        }

    }

    /**
     * Uses the same scheme as parseAltEmail for phone strings, and customPhone likewise holds the
     * number, then the label.
     */
    private static void parseAltPhone(ContactEntry ci, String vcard) {
        String m = findGroup(altPhonePattern, vcard);
        if(!TextUtils.isEmpty(m)) {
            ci.altPhone = m;
            return;
        }
        m = findGroup(workPhonePattern, vcard);
        if(!TextUtils.isEmpty(m)) {
            ci.workPhone = m;
            return;
        }
        m = findGroup(homePhonePattern, vcard);
        if(!TextUtils.isEmpty(m)) {
            ci.homePhone = m;
            return;
        }
        m = findGroup(mobilePhonePattern, vcard);
        if(!TextUtils.isEmpty(m)) {
            ci.mobilePhone = m;
            return;
        }
        Matcher mm = xPhonePattern.matcher(vcard);
        if(mm.find()) {
            ci.customPhone = new String[] { mm.group(2), mm.group(1) };
            return;
        }
    }

}
