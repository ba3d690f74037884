/*
 * Holds a certificate record for a dsmid: a type plus three value strings, filled by the
 * five-argument constructor or by setters.
 */
package com.huawei.dsm.messenger.logic.model;

/**
的描述：用户证书 <br>
 */
public class CertBean {

	/** 用户名ID */
	private String dsmid;
	/** 类型 */
	private String type;
	private String value1;
	private String value2;
	private String value3;

	public CertBean() {
		super();
	}

	/**
	 * Arguments are stored in the order dsmid, type, value1, value2, value3, unchecked; the
	 * no-argument constructor leaves all fields null.
	 */
	public CertBean(String dsmid, String type, String value1,
			String value2, String value3) {
		super();
		this.dsmid = dsmid;
		this.type = type;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
	}

	public String getDsmid() {
		return dsmid;
	}

	public String getType() {
		return type;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setDsmid(String dsmid) {
		this.dsmid = dsmid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}
}
