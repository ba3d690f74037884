/*
 * Holds one name-value property of a contact as two strings.
 */
package com.huawei.dsm.messenger.logic.cab.addressbook;

public class Extra {

    public String Value;

    public String Name;

}
