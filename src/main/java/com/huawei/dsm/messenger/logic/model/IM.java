/*
 * Serializable set of instant-messaging account fields. The constructor sets each field to a
 * single space, so none starts null.
 */
package com.huawei.dsm.messenger.logic.model;

/**
 * 获取用户信息 IM信息
 */
public class IM extends JsonInfo {

    public String qq;
    public String yahoo;
    public String msn;
    public String gtalk;
    public String skype;
    public String otherim;
    public IM(){
        qq = " ";
        yahoo = " ";
        msn = " ";
        gtalk = " ";
        skype = " ";
        otherim = " ";
    }
}
