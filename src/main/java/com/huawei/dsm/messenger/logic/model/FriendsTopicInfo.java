/*
 * Topic text and total count as strings, plus a get-more flag.
 */
package com.huawei.dsm.messenger.logic.model;

public class FriendsTopicInfo {
    public String topictext;
    public String totalCount;
    public boolean mIsGetmore;
}
