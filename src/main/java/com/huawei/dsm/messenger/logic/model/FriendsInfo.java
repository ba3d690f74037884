/*
 * Public string fields for one friend entry, with no logic or validation.
 */
package com.huawei.dsm.messenger.logic.model;

public class FriendsInfo {

    public String UID;

    public String countOfFollowee;

    public String photoURL;

    public String relativeNote;

    public String name;

    public String ratingType;
}
