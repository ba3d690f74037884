/*
 * Holds a contact's company name as one public string.
 */
package com.huawei.dsm.messenger.logic.cab.addressbook;

public class WorkInfoObj {

    public String company;

}
