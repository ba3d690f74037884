/*
 * Serializable reply carrying a return code, a message, one UserInfo, and security phone and email
 * arrays.
 */
package com.huawei.dsm.messenger.logic.model;

public class GetUserInfo extends JsonInfo {

    public String returnCode;

    public String msg;

    public UserInfo userinfoList;

    public String[] securityPhone;

    public String[] securityEmail;
}
