/*
 * Holds one user's credential record, filled by the eight-argument constructor or by setters: SIM
 * and device identifiers, country number, phone, password, dsmId, nickname and an update time.
 */
package com.huawei.dsm.messenger.logic.model;

/**
的描述：用户证书  <br>
 */
public class CertificateBean {

	/** IMSI */
	private String imsi;
	/** IMEI */
	private String imei;
	/**国家和区域号码*/
	private String countryNum;
	/**用户电话和密码*/
	private String phone;
	
	/**
	 * A separate field from phone, returned exactly as stored by getPassword.
	 */
	private String password;
	/** 用户DsmId */
	private String dsmId;
	/** 用户昵称 */
	private String nickName;
	/** 更新时间 */
	private long updateTime;

	public CertificateBean() {
		super();
	}

	/**
	 * Constructor order is imsi, imei, countryNum, phone, password, dsmId, nickName, updateTime;
	 * nothing is checked.
	 */
	public CertificateBean(String imsi, String imei, String countryNum,
			String phone, String password,String dsmId, String nickName, long updateTime) {
		super();
		this.imsi = imsi;
		this.imei = imei;
		this.countryNum = countryNum;
		this.phone = phone;
		this.password = password;
		this.dsmId = dsmId;
		this.nickName = nickName;
		this.updateTime = updateTime;
	}

	public String getCountryNum() {
		return countryNum;
	}

	public String getDsmId() {
		return dsmId;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getNickName() {
		return nickName;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getPhone() {
		return phone;
	}

	/**
	 * Reads 0 when the no-argument constructor was used and no value was set.
	 */
	public long getUpdateTime() {
		return updateTime;
	}

	public void setCountryNum(String countryNum) {
		this.countryNum = countryNum;
	}

	public void setDsmId(String dsmId) {
		this.dsmId = dsmId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
