/*
 * Carries one chat peer: a name, a jid and a user type taken from the USERTYPE constants, which
 * run from 1 to 10. The constructor sets those three values. The card URLs and note, message, file
 * URI, DSM flag and SMS session ID start as null or false and are filled through setters. No
 * setter checks or converts its input, so any int is accepted as a user type. The class is
 * Serializable, so every field is part of its serialized form.
 */
package com.huawei.dsm.messenger.logic.im.bean;

import java.io.Serializable;

public class ChatContactInfo implements Serializable {

    public static final int USERTYPE_DSM_FRIEND = 1;
    public static final int USERTYPE_DSM_CONCERN = 2;
    public static final int USERTYPE_DSM_USERS = 3;
    public static final int USERTYPE_LOCAL_USERS = 4;
    public static final int USERTYPE_STRANGER_NUMBER = 5;
    public static final int USERTYPE_MSN_USERS = 6;
    public static final int USERTYPE_GTALK_USERS = 7;
    public static final int USERTYPE_ICQ_USERS = 8;
    public static final int USERTYPE_YAHOO_USERS = 9;

    public static final int USERTYPE_GROUPCHAT_USERS = 10;

    private String cardUrl;
    private String cardNote;
    private String jid;
    private String name;
    /**
     * By convention this holds one of the USERTYPE constants, but the constructor and setUserType
     * store any int unchanged.
     */
    private int userType;
    private String msg;
    private String fileUri;
    private boolean dsmUser;// 是否是dsm用户

    private String shortCardUrl;

    private String smsSessionID;

    public ChatContactInfo(String name, String jid, int userType) {
        super();
        this.name = name;
        this.jid = jid;
        this.userType = userType;
    }

    public String getCardNote() {
        return cardNote;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getFileUri() {
        return fileUri;
    }

    public String getJid() {
        return jid;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getShortCardUrl() {
        return shortCardUrl;
    }

    public String getSmsSessionID() {
        return smsSessionID;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isDsmUser() {
        return dsmUser;
    }

    public void setCardNote(String cardNote) {
        this.cardNote = cardNote;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setDsmUser(boolean dsmUser) {
        this.dsmUser = dsmUser;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortCardUrl(String shortCardUrl) {
        this.shortCardUrl = shortCardUrl;
    }

    public void setSmsSessionID(String smsSessionID) {
        this.smsSessionID = smsSessionID;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Lists only the name, jid, user type, message and file URI, and leaves out the card, DSM
        // flag and session fields.
        return "ChatContactInfo [ name = " + this.name + " ,jid=" + this.jid + " ,userType=" + this.userType + ", msg="
                + this.msg + ", fileUri=" + this.fileUri + " ]";
    }

}
