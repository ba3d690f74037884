/*
 * Holds a restore reply: result, contacts with their IDs, address book version and total count.
 */
package com.huawei.dsm.messenger.logic.cab.addressbook;

public class RestoreResponseObj {

    public Result Result;
    public ContactRestoreInfoObj[] ContactWithIDs;
    public String AddrBookVersion;
    public int TotalCount;

}
