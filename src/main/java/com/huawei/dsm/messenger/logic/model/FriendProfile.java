/*
 * Serializable friend profile. Scalar fields cover identity, names, primary phone, email and URL,
 * birthday, sex, card style, vCard and logo. Raw, untyped Lists hold phones, emails, companies,
 * URLs, schools, addresses, IM accounts, vCard addresses and notes. Every setter assigns directly
 * except setBirthday, which cuts the value to at most ten characters.
 */
package com.huawei.dsm.messenger.logic.model;

import java.io.Serializable;
import java.util.List;

/**
的描述：朋友资料  <br>
 */
public class FriendProfile implements Serializable {

	/** 请求返回码 */
	private String resultCode;
	/** 联系人id */
	private String id;
	/** 用户名 */
	private String uid;
	/** 别名 */
	private String nickname;
	/** 当前职位 */
	private String occupation;
	/** 个人的签名信息 */
	private String sign;
	/**是否标星 */
	private boolean starred;
	/**
	 * names and name are separate fields with their own accessors; neither is derived from the
	 * other.
	 */
	private String names;
	private String primaryPhone;
	private String name;
	/** 生日 */
	private String birthday;
	/** 性别 */
	private String sex;
	/** 主要的邮箱地址 */
	private String primaryEmail;
	/** 主要的URL地址 */
	private String primaryUrl;
	/** 名片类型 */
	private String cardStyle;
	/** vCard信息 */
	private String vCard;
	/** logo地址信息 */
	private String logo;
	/** 电话薄 */
	private List phoneList;

	/**
	 * Sits among the field declarations but works like the other list setters: it keeps the
	 * caller's list object itself, so later changes to that list show through here.
	 */
	public void setPhoneList(List phoneList) {
		this.phoneList = phoneList;
	}

	/** 邮箱信息 */
	private List emailList;
	/** 公司信息 */
	private List companyList;
	/** URL地址信息 */
	private List urlList;
	/** 学校信息 */
	private List schoolList;
	/** 地址信息 */
	private List addressList;
	/** IM号码信息 */
	private List imAccountList;
	/** vCard地址信息 */
	private List vCardAddress;
	private List noteList;

	/**
	 * Each List getter returns null until its setter is called, then returns the same list object
	 * that was set.
	 */
	public List getAddressList() {
		return addressList;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCardStyle() {
		return cardStyle;
	}

	public List getCompanyList() {
		return companyList;
	}

	public List getEmailList() {
		return emailList;
	}

	public String getId() {
		return id;
	}

	public List getImAccountList() {
		return imAccountList;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getNames() {
		return names;
	}

	public String getNickname() {
		return nickname;
	}

	public List getNoteList() {
		return noteList;
	}

	public String getOccupation() {
		return occupation;
	}

	public List getPhoneList() {
		return phoneList;
	}

	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public String getPrimaryPhone() {
		return primaryPhone;
	}

	public String getPrimaryUrl() {
		return primaryUrl;
	}

	public String getResultCode() {
		return resultCode;
	}

	public List getSchoolList() {
		return schoolList;
	}

	public String getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}
	
	public String getUid() {
		return uid;
	}

	public List getUrlList() {
		return urlList;
	}

	/**
	 * The vCard accessors use a lower-case v after get and set, e.g. getvCard, which matters to
	 * callers looking accessors up by name.
	 */
	public String getvCard() {
		return vCard;
	}

	public List getvCardAddress() {
		return vCardAddress;
	}

	/**
	 * false unless setStarred(true) was called.
	 */
	public boolean isStarred() {
		return starred;
	}

	public void setAddressList(List addressList) {
		this.addressList = addressList;
	}

	/**
	 * Keeps only the first ten characters, e.g. "1990-05-12T08:00:00" becomes "1990-05-12"; values
	 * of ten characters or fewer pass through, and a null argument throws NullPointerException.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday.length() > 10 ? birthday.substring(0, 10)
				: birthday;
	}

	public void setCardStyle(String cardStyle) {
		this.cardStyle = cardStyle;
	}

	public void setCompanyList(List companyList) {
		this.companyList = companyList;
	}

	public void setEmailList(List emailList) {
		this.emailList = emailList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImAccountList(List imAccountList) {
		this.imAccountList = imAccountList;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNoteList(List noteList) {
		this.noteList = noteList;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}
	
	public void setPrimaryPhone(String primaryPhone) {
		this.primaryPhone = primaryPhone;
	}
	
	public void setPrimaryUrl(String primaryUrl) {
		this.primaryUrl = primaryUrl;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setSchoolList(List schoolList) {
		this.schoolList = schoolList;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public void setStarred(boolean starred) {
		this.starred = starred;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUrlList(List urlList) {
		this.urlList = urlList;
	}

	public void setvCard(String vCard) {
		this.vCard = vCard;
	}

	public void setvCardAddress(List vCardAddress) {
		this.vCardAddress = vCardAddress;
	}

}
