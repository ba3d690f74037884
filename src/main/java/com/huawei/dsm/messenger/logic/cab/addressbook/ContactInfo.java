/*
 * Holds a contact's name, emails, mobiles, notes, extra properties, work info and home info as
 * public fields, with no list IDs.
 */
package com.huawei.dsm.messenger.logic.cab.addressbook;

public class ContactInfo {

    public String[] AlternateEmails;
    public String[] AlternateMobiles;
    public NameObj Name;
    public String Notes;
    public String PrimaryEmail;
    public String PrimaryMobile;
    public Extras[] ExtProperties;
    public WorkInfo WorkInfo;
    public HomeInfoObj HomeInfo;

}
