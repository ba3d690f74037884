/*
 * Holds a contact's home email, address, URL and arrays of phone, mobile, fax and video-phone
 * numbers.
 */
package com.huawei.dsm.messenger.logic.cab.addressbook;

import unnamed.Address;

public class HomeInfoObj {

	public String email;
	public Address address;
	public String url;
	public String[] PhoneNums;
	public String[] mobiles;
	public String[] faxes;
	public String[] videoPhoneNums;
	
	
}
