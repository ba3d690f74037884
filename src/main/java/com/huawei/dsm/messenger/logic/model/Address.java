/*
 * Three address strings (family, work, other), each defaulting to one space.
 */
package com.huawei.dsm.messenger.logic.model;

/**
的描述： 地址信息  <br>
 */
public class Address extends JsonInfo {

	public String family = " ";
	public String work = " ";
	public String other = " ";
}
