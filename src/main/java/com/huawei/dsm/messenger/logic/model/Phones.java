/*
 * Serializable phone numbers by kind. The constructor sets each field to a single space, so none
 * starts null.
 */
package com.huawei.dsm.messenger.logic.model;

public class Phones extends JsonInfo {

    public String family;
    public String work;
    public String fax;
    public String mobile;
    public String other;
    public Phones(){
        family = " ";
        work = " ";
        fax = " ";
        mobile = " ";
        other = " ";
    }
}
