/*
 * Family, work and other email strings, each defaulting to one space.
 */
package com.huawei.dsm.messenger.logic.model;

/**
的描述：邮箱信息  <br>
 */
public class Emails extends JsonInfo {

	public String family = " ";
	public String work = " ";
	public String other = " ";

}
