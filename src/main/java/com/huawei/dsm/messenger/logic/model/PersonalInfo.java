/*
 * Holds the personal profile shown to the user: result code, icon, nickname, grade, signature,
 * city, company, profession, mobile number, several counts and a status, all as strings. Fields
 * are private and reached only through matching getters and setters. These store and return values
 * unchanged, without checks. toString renders every field as one comma-separated key=value line.
 */
package com.huawei.dsm.messenger.logic.model;

/**
 * 个人信息展示的Model类
 * 
 */
public class PersonalInfo {
    
    /**
     * Starts null like every field here. Nothing in this class fills a value on creation.
     */
    private String resultCode;
    
    private String icon;
    
    private String nickname;
    
    private String grade;
    
    private String signature;
    
    private String city;
    
    private String company;
    
    private String profession;
    
    private String mobileNum;
    
    /**
     * Counts are strings: a count of 7 is stored and returned as "7", so callers must parse it
     * before comparing or adding. A count that was never set is null.
     */
    private String attentionAmount;
    
    private String topicAmount;
    
    /**
     * referMeAmount is the one count kept here but absent from FriendsDetailOperation, which holds
     * friendsAmount in its place.
     */
    private String referMeAmount;
    
    private String fansAmount;
    
    private String trendsAmount;
    
    private String status;

    /**
     * Getters hand back the stored reference directly, so a value that was never set comes back as
     * null.
     */
    public String getAttentionAmount() {
        return attentionAmount;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getFansAmount() {
        return fansAmount;
    }

    public String getGrade() {
        return grade;
    }

    public String getIcon() {
        return icon;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfession() {
        return profession;
    }

    public String getReferMeAmount() {
        return referMeAmount;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public String getTopicAmount() {
        return topicAmount;
    }

    public String getTrendsAmount() {
        return trendsAmount;
    }

    public void setAttentionAmount(String amount) {
        attentionAmount = amount;
    }

    public void setCity(String value) {
        city = value;
    }

    public void setCompany(String value) {
        company = value;
    }

    public void setFansAmount(String amount) {
        fansAmount = amount;
    }

    public void setGrade(String value) {
        grade = value;
    }

    public void setIcon(String value) {
        icon = value;
    }

    public void setMobileNum(String value) {
        mobileNum = value;
    }

    public void setNickname(String value) {
        nickname = value;
    }

    public void setProfession(String value) {
        profession = value;
    }

    public void setReferMeAmount(String amount) {
        referMeAmount = amount;
    }

    public void setResultCode(String value) {
        resultCode = value;
    }

    public void setSignature(String value) {
        signature = value;
    }

    public void setStatus(String value) {
        status = value;
    }

    public void setTopicAmount(String amount) {
        topicAmount = amount;
    }

    public void setTrendsAmount(String amount) {
        trendsAmount = amount;
    }

    @Override
    public String toString() {
        // Appends fields in declaration order as key=value, separated by commas, with status last
        // and no trailing comma. Null fields print as null, so a profile with only nickname Ann
        // set gives resultCode=null,icon=null,nickname=Ann,... ,status=null.
        StringBuffer sb = new StringBuffer();
        sb.append("resultCode=");
        sb.append(resultCode);
        sb.append(",");
        sb.append("icon=");
        sb.append(icon);
        sb.append(",");
        sb.append("nickname=");
        sb.append(nickname);
        sb.append(",");
        sb.append("grade=");
        sb.append(grade);
        sb.append(",");
        sb.append("signature=");
        sb.append(signature);
        sb.append(",");
        sb.append("city=");
        sb.append(city);
        sb.append(",");
        sb.append("company=");
        sb.append(company);
        sb.append(",");
        sb.append("profession=");
        sb.append(profession);
        sb.append(",");
        sb.append("mobileNum=");
        sb.append(mobileNum);
        sb.append(",");
        sb.append("attentionAmount=");
        sb.append(attentionAmount);
        sb.append(",");
        sb.append("topicAmount=");
        sb.append(topicAmount);
        sb.append(",");
        sb.append("referMeAmount=");
        sb.append(referMeAmount);
        sb.append(",");
        sb.append("fansAmount=");
        sb.append(fansAmount);
        sb.append(",");
        sb.append("trendsAmount=");
        sb.append(trendsAmount);
        sb.append(",");
        // status closes the line. A field added after it needs a comma appended first to keep the
        // format.
        sb.append("status=");
        sb.append(status);
        return sb.toString();
    }

}
