package com.huawei.dsm.messenger.logic.model;

/**
 * One row of the user ranking ("top" list). Every field stays null until its setter runs.
 */
public class SearchTopInfo {

    private String id;

    private String icon;

    private String nickname;

    private String grade;

    private String signature;

    public String getGrade() {
        return grade;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The user's uuid, which opens the user's details.
     */
    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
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

    public void setSignature(String s) {
        signature = s;
    }
}
