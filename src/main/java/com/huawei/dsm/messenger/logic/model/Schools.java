/*
 * Serializable school fields by level. The constructor sets each field to a single space, so none
 * starts null.
 */
package com.huawei.dsm.messenger.logic.model;

public class Schools extends JsonInfo {

    public String university;
    public String seniorHigh;
    public String high;
    public String primary;
    public String schoolother;
    public Schools(){
        university = " ";
        seniorHigh = " ";
        high = " ";
        primary = " ";
        schoolother = " ";
    }
}
