/*
 * Holds one friend's detail record as text: a result code, profile data, company and home numbers,
 * email, status and several counts, all kept as strings. Every field is public, so callers may
 * read and write either directly or through the accessors. Both paths touch the same storage, and
 * nothing checks or converts values. toString flattens the record into one comma-separated
 * key=value line.
 */
package com.huawei.dsm.messenger.logic.model;

public class FriendsDetailOperation {
    
    /**
     * Carried exactly as received. Nothing in this class parses or checks its value.
     */
    public String resultCode;
    
    public String icon;
    
    public String nickname;
    
    public String grade;
    
    public String signature;
    
    public String id;
    
    public String companyNum;
    
    public String homeNum;
    
    public String email;
    
    /**
     * The five counts are strings, so a count of 12 goes in and comes out as "12". Any arithmetic
     * needs parsing by the caller, and a count that was never set stays null.
     */
    public String attentionAmount;
    
    public String topicAmount;
    
    public String friendsAmount;
    
    public String fansAmount;
    
    public String status;
    
    public String trendsAmount;

    public String getAttentionAmount() {
        return attentionAmount;
    }

    /**
     * Accessor names differ from field names: getCompany reads companyNum, getHome reads homeNum
     * and getEmailNum reads email.
     */
    public String getCompany() {
        return companyNum;
    }

    public String getEmailNum() {
        return email;
    }

    public String getFansAmount() {
        return fansAmount;
    }

    public String getFriendsAmount() {
        return friendsAmount;
    }

    public String getGrade() {
        return grade;
    }

    public String getHome() {
        return homeNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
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

    public void setAttentionAmount(String value) {
        attentionAmount = value;
    }

    public void setCompany(String value) {
        companyNum = value;
    }

    public void setFansAmount(String value) {
        fansAmount = value;
    }

    public void setFriendsAmount(String value) {
        friendsAmount = value;
    }

    public void setGrade(String value) {
        grade = value;
    }

    public void setIcon(String value) {
        icon = value;
    }

    public void setId(String value) {
        id = value;
    }

    public void setMobileNum(String value) {
        email = value;
    }

    public void setNickname(String value) {
        nickname = value;
    }

    public void setProfession(String value) {
        homeNum = value;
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

    public void setTopicAmount(String value) {
        topicAmount = value;
    }

    public void setTrendsAmount(String value) {
        trendsAmount = value;
    }

    @Override
    public String toString() {
        // Appends pairs in a fixed order, each followed by a comma except status, which ends the
        // line. A null field prints as the text null, so a fresh record gives
        // resultCode=null,icon=null,... ,status=null.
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
        sb.append("id=");
        sb.append(id);
        sb.append(",");
        // companyNum and homeNum print under the shorter keys company and home, so readers of the
        // output must map those keys back to these fields.
        sb.append("company=");
        sb.append(companyNum);
        sb.append(",");
        sb.append("home=");
        sb.append(homeNum);
        sb.append(",");
        sb.append("email=");
        sb.append(email);
        sb.append(",");
        sb.append("attentionAmount=");
        sb.append(attentionAmount);
        sb.append(",");
        sb.append("topicAmount=");
        sb.append(topicAmount);
        sb.append(",");
        sb.append("friendsAmount=");
        sb.append(friendsAmount);
        sb.append(",");
        sb.append("fansAmount=");
        sb.append(fansAmount);
        sb.append(",");
        sb.append("trendsAmount=");
        sb.append(trendsAmount);
        sb.append(",");
        sb.append("status=");
        sb.append(status);
        return sb.toString();
    }

}
