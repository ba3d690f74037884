/*
 * Holds one search result together with the viewer's relationship to the found user. It stores id,
 * icon, nickname, grade, signature, city, fan count, status, relationship and a result code, all
 * as strings. Private fields pass through setters and getters unchanged.
 */
package com.huawei.dsm.messenger.logic.model;

public class SearchRelationshipInfo {

    /**
     * resultCode is stored and returned but left out of toString.
     */
    private String resultCode;
    
    private String id;
    
    private String icon;
    
    private String nickname;
    
    private String grade;
    
    private String signature;
    
    private String city;
    
    /**
     * The fan count is a string such as "15", not a number, so callers must parse it.
     */
    private String fansAmount;
    
    private String status;
    
    /**
     * Stored as text; no value set here is checked.
     */
    private String relationship;

    public String getCity() {
        return city;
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

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRelationship() {
        return relationship;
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

    public void setCity(String c) {
        city = c;
    }

    public void setFansAmount(String f) {
        fansAmount = f;
    }

    public void setGrade(String g) {
        grade = g;
    }

    public void setIcon(String ic) {
        icon = ic;
    }

    public void setId(String i) {
        id = i;
    }

    public void setNickname(String n) {
        nickname = n;
    }

    public void setRelationship(String r) {
        relationship = r;
    }

    public void setResultCode(String r) {
        resultCode = r;
    }

    public void setSignature(String s) {
        signature = s;
    }

    public void setStatus(String s) {
        status = s;
    }

    @Override
    public String toString() {
        // Output order differs from declaration order: icon leads and id follows city. A result
        // with nickname Bo and relationship friend, everything else null, prints
        // icon=null,nickname=Bo,grade=null,signature=null,city=null,id=null,fansAmount=null,status=null,relationship=friend.
        StringBuffer sb = new StringBuffer();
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
        sb.append("id=");
        sb.append(id);
        sb.append(",");
        sb.append("fansAmount=");
        sb.append(fansAmount);
        sb.append(",");
        sb.append("status=");
        sb.append(status);
        sb.append(",");
        // relationship ends the line with no trailing comma.
        sb.append("relationship=");
        sb.append(relationship);
        return sb.toString();
    }

}
