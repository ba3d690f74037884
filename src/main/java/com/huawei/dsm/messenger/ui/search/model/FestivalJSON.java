/*
 * Festival response: return code, message, total count and AppItemFestival entries.
 */
package com.huawei.dsm.messenger.ui.search.model;

public class FestivalJSON
{
	public String returnCode;
	public String msg;
	public int totalCount;
	public AppItemFestival[] resultList;
}
