/*
 * Holds a privacy-settings reply: result code and message, plus the viewed id and six integer
 * settings. Setters store values unchanged. toString shows the settings only when a viewId is
 * present.
 */
package com.huawei.dsm.messenger.logic.model;

public class PrivacyInfo {

    private String resultCode;

    private String resultMessage;

    private String viewId;

    /**
     * Integer settings read 0 when never set, except publicContact.
     */
    private int publicFriend;

    private int strangeSession;

    private int publicLocation;

    private int publicBlog;

    private int basicInfo;

    /**
     * Starts at 2 rather than 0, so a reply that never sets it still reports 2, both from
     * getPublicContact and in toString.
     */
    private int publicContact = 2;
    
    public int getBasicInfo() {
        return basicInfo;
    }

    public int getPublicBlog() {
        return publicBlog;
    }

    public int getPublicContact() {
        return publicContact;
    }

    public int getPublicFriend() {
        return publicFriend;
    }

    public int getPublicLocation() {
        return publicLocation;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getStrangeSession() {
        return strangeSession;
    }

    public String getViewId() {
        return viewId;
    }

    public void setBasicInfo(int value) {
        basicInfo = value;
    }

    public void setPublicBlog(int value) {
        publicBlog = value;
    }

    public void setPublicContact(int value) {
        publicContact = value;
    }

    public void setPublicFriend(int value) {
        publicFriend = value;
    }

    public void setPublicLocation(int value) {
        publicLocation = value;
    }

    public void setResultCode(String value) {
        resultCode = value;
    }

    public void setResultMessage(String value) {
        resultMessage = value;
    }

    public void setStrangeSession(int value) {
        strangeSession = value;
    }

    public void setViewId(String value) {
        viewId = value;
    }

    @Override
    public String toString() {

        StringBuffer result = new StringBuffer();

        result.append("Privacy result : ");
        result.append("resultCode:").append(resultCode).append(" ");
        result.append("resultMessage:").append(resultMessage);

        // Without a viewId only the result part prints. For example, code 0 and message ok give
        // "Privacy result : resultCode:0 resultMessage:ok", and the settings are omitted even if
        // they were set.
        if (this.viewId != null) {
            // With viewId v1 and no other setters called, the bracket reads
            // [viewId:v1,publicFriend:0,strangeSession:0,publicLocation:0,publicBlog:0,BasicInfo:0,publicCard:2
            // ], including the space before the closing bracket.
            result.append(" ").append("[");
            result.append("viewId:").append(viewId).append(",");
            result.append("publicFriend:").append(publicFriend).append(",");
            result.append("strangeSession:").append(strangeSession).append(
                    ",");
            result.append("publicLocation:").append(publicLocation).append(",");
            result.append("publicBlog:").append(publicBlog).append(",");
            result.append("BasicInfo:").append(basicInfo).append(",");
            // publicContact prints under the key publicCard.
            result.append("publicCard:").append(publicContact).append(" ");
            result.append("]");
        }

        return result.toString();
    }

}
