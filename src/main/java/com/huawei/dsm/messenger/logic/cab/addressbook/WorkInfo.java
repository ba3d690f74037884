/*
 * Holds a contact's company name as a single public field.
 */
package com.huawei.dsm.messenger.logic.cab.addressbook;

public class WorkInfo {

    public String Company;

}
