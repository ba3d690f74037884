package com.huawei.dsm.messenger.logic.cab.addressbook;

/**
 * Any of the three parts may be null; nothing here joins them.
 */
public class NameObj {

    public String FirstName;//String  姓
    public String MiddleName;//String  中间名
    public String LastName;//String  名

}
