/*
 * Company and other-company strings, each defaulting to one space.
 */
package com.huawei.dsm.messenger.logic.model;

/**
的描述：公司信息  <br>
 */
public class Company extends JsonInfo {

	public String company = " ";
	/** 其他公司 */
	public String othercompany = " ";
}
