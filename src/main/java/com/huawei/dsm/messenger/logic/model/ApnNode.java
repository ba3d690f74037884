/*
 * Plain holder for one APN entry. Every field is a String that starts as null and is read and
 * written through its own getter and setter, with no validation or conversion.
 */
package com.huawei.dsm.messenger.logic.model;

/**
的描述：    APN接入点的一些信息  <br>
 */
public class ApnNode {
	/** 接入点*/
	private String apn;
	/** MCC*/
	private String mcc;
	/** 彩信中心*/
	private String mmsc;
	/** 彩信服务器端口*/
	private String mmsport;
	/** 彩信服务器代理*/
	private String mmsproxy;
	/** MNC */
	private String mnc;
	/** 名称*/
	private String name;
	/** 网络代码*/
	private String numeric;
	/** 连接密码*/
	private String password;
	/** 端口*/
	private String port;
	/** 代理*/
	private String proxy;
	/** 服务器地址*/
	private String server;
	/** 类型*/
	private String type;
	/** 连接用户名*/
	private String user;

	/**
	 * Each getter returns null until its field is set.
	 */
	public String getApn() {
		return apn;
	}

	public String getMcc() {
		return mcc;
	}

	public String getMmsc() {
		return mmsc;
	}

	public String getMmsport() {
		return mmsport;
	}

	public String getMmsproxy() {
		return mmsproxy;
	}

	public String getMnc() {
		return mnc;
	}

	public String getName() {
		return name;
	}

	public String getNumeric() {
		return numeric;
	}

	public String getPassword() {
		return password;
	}

	public String getPort() {
		return port;
	}

	public String getProxy() {
		return proxy;
	}

	public String getServer() {
		return server;
	}

	public String getType() {
		return type;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Setters store values exactly as given; null and empty strings are accepted.
	 */
	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setMmsc(String mmsc) {
		this.mmsc = mmsc;
	}

	/**
	 * Port values are kept as text, so callers needing numbers must parse them and handle
	 * non-numeric input.
	 */
	public void setMmsport(String mmsport) {
		this.mmsport = mmsport;
	}

	public void setMmsproxy(String mmsproxy) {
		this.mmsproxy = mmsproxy;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumeric(String numeric) {
		this.numeric = numeric;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
