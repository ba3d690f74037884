/*
 * Describes one social-network friend through public fields. Identity rests on uid alone, so sets
 * and maps treat items with the same uid as one entry whatever their other fields hold.
 */
package com.huawei.dsm.messenger.logic.model;

public class SNSFriendsItem {
    
    /**
     * 社交网络好友的帐号ID
     */
    public String uid;
    
    /**
     * 社交网络好友的用户名
     */
    public String name;
    
    /**
     * 社交网络好友的昵称
     */
    public String nickname;
    
    /**
     * 社交网络好友是否已经是见信好友
     */
    public boolean isSNSFriend;
    
    /**
     * 社交网络好友的头像
     */
    public String logo;
    
    /**
     * 社交网络好友的用户等级
     */
    public String grade;
    
    /**
     * 社交网络好友的个性签名
     */
    public String signature;
    
    /**
     * 社交网络好友的手机号码
     */
    public String phoneNum;
    
    /**
     * 关注状态。
     */
    public String status;
    
    /**
     * 判断两个对象是否相等，对象的比较字段为uid。
     * 
     * @param o 传入的对象
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (null == o || !(o instanceof SNSFriendsItem)) {
            return false;
        }
        SNSFriendsItem friends = (SNSFriendsItem) o;
        // With a null uid, equals returns false for every argument, so such an item is never found
        // by an equals-based lookup.
        if (this.uid != null) {
            return this.uid.equals(friends.uid);
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes uid only, which matches equals. A null uid hashes to 0.
        return null == uid ? 0 : uid.hashCode();
    }

}
