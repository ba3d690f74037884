/*
 * Holds one profile as read from a server XML reply. It has 13 single string fields: response
 * code, name, nickname, sex, birthday, occupation and seven IM accounts. It also has list fields
 * for phones, emails, addresses, homepages, companies and schools. Every string field has a getter
 * and setter, while the list fields are public and are written directly by ProfileInfoParser.
 * Every field stays null until its element is read.
 */
package unnamed;

import java.util.List;

public class ProfileInfo {
    /**
     * Filled by both ProfileInfoParser and ResponseCodeParser.
     */
    public String responseCode;

    public String name;

    public String nickname;

    public String sex;

    public String birthday;

    public String occupation;

    /**
     * The list fields are raw Lists. ProfileInfoParser.add creates them as ArrayList<String> and
     * fills them only with strings, one entry per element.
     */
    public List primarySchool;

    public List schoolOther;

    public List phoneWork;

    public List phoneFamily;

    public List fax;

    public List mobile;

    public List phoneOther;

    public List emailWork;

    public List emailFamily;

    public List emailOther;

    public List addressFamily;

    public List addressWork;

    public List addressOther;

    public List homepageFamily;

    public List homepageWork;

    public List blog;

    public List homepageOther;

    public List company;

    public List otherCompany;

    public List university;

    public List seniorHigh;

    public List high;

    public String icq;

    public String qq;

    public String gtalk;

    public String skype;

    public String yahoo;

    public String msn;

    public String otherIm;

    /**
     * These accessors are what the parsers use for the string fields, so an element's chunks can
     * be joined onto the value already read.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getIcq() {
        return icq;
    }

    public void setIcq(String icq) {
        this.icq = icq;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getYahoo() {
        return yahoo;
    }

    public void setYahoo(String yahoo) {
        this.yahoo = yahoo;
    }

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }

    public String getGtalk() {
        return gtalk;
    }

    public void setGtalk(String gtalk) {
        this.gtalk = gtalk;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getOtherIm() {
        return otherIm;
    }

    public void setOtherIm(String otherIm) {
        this.otherIm = otherIm;
    }
}
