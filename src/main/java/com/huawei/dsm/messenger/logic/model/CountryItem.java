/*
 * Holds a country's English and Chinese names, its country code and its mobile country code; no
 * field is validated.
 */
package com.huawei.dsm.messenger.logic.model;

/**
的描述：用户的国家信息  <br>
 */
public class CountryItem {

	/** 英语名称 */
	private String enName;
	/** 中文名称 */
	private String chName;
	private String countryCode;
	/** 移动国家码 */
	private String mcc;

	public CountryItem() {
		super();
	}

	/**
	 * Argument order is enName, chName, countryCode, mcc; the no-argument constructor leaves all
	 * four null.
	 */
	public CountryItem(String enName, String chName, String countryCode,
			String mcc) {
		super();
		this.enName = enName;
		this.chName = chName;
		this.countryCode = countryCode;
		this.mcc = mcc;
	}

	public String getChName() {
		return chName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getEnName() {
		return enName;
	}

	public String getMcc() {
		return mcc;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

}
