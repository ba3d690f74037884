/*
 * Serializable user profile combining text fields, an int gender and nested contact objects.
 * Nested members start null. The single-space defaults of IM, Phones, Websites and Schools apply
 * only once those objects are created and assigned here.
 */
package com.huawei.dsm.messenger.logic.model;

/**
 * 获取用户信息 用户信息
 */
public class UserInfo extends JsonInfo {

    public String province;

    public String city;

    public String nationalCode;

    public String nickName;

    public String firstName;

    public String occupation;

    public String headPictureURL;

    public String serviceFlag;

    public String birthDate;

    public String passwordPrompt;

    public String passwordAnswer;

    /**
     * Unlike the text fields, gender reads 0 when never set.
     */
    public int gender;

    public String address;
    
    public Address addresses;

    public Company company;
    
    public Phones phonenum;

    public Emails email;

    public IM im;

    public Websites websites;

    public Schools school;
}
