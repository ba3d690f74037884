/*
 * Serializable website fields. The constructor sets each field to a single space, so none starts
 * null.
 */
package com.huawei.dsm.messenger.logic.model;

public class Websites extends JsonInfo {

    public String blog;
    public String family;
    public String work;
    public String other;
    public Websites(){
        blog = " ";
        family = " ";
        work = " ";
        other = " ";
    }
}
