/*
 * Holds a contact's name, emails, mobiles, notes, extra name-value properties, work info and
 * contact list IDs as public fields.
 */
package com.huawei.dsm.messenger.logic.cab.addressbook;

public class ContactBaseInfoObj {

    public String[] AlternateEmails;
    public String[] AlternateMobiles;
    public NameObj Name;
    public String Notes;
    public String PrimaryEmail;
    public String PrimaryMobile;
    public Extra[] ExtProperties;
    public WorkInfoObj WorkInfo;
    public String[] contactListIDs;

}
