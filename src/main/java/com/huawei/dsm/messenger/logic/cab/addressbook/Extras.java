package com.huawei.dsm.messenger.logic.cab.addressbook;

/**
 * Same shape as Extra; ContactInfo uses this type, ContactBaseInfoObj uses Extra.
 */
public class Extras {

    public String Name;//String  Property名 
    public String Value;//String  Property值

}
