/*
 * Pairs a contact ID with that contact's full details.
 */
package com.huawei.dsm.messenger.logic.cab.addressbook;

@SuppressWarnings("unused")
public class ContactRestoreInfoObj {
    public ContactInfo ContactInfo;
    public String ContactID;
}
