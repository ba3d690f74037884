package com.huawei.dsm.messenger.logic.model;

/**
 * Class Name：Modify userinfo <p>
 *
 * Class Descriptor：Modify userinfo <p>
 *
 * Function List: none<p>
 * 
 */
public class ModifyUserInfo extends JsonInfo {
    /**
     * Request body for a profile change. Lists and nested info may be left null.
     */
    public String userID;
    public String[] mobilePhoneList;
    public String[] emailList;
    public UserInfo userInfoList;
}
