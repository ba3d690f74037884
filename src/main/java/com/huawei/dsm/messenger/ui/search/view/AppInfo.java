/*
 * Serializable record for one app entry held in DownlodInfoBody.applist; position, imageID and
 * itemText start at 0 unless set.
 */
package com.huawei.dsm.messenger.ui.search.view;

import java.io.Serializable;

public class AppInfo implements Serializable
{
	private static final long serialVersionUID = -1774946518848331871L;
	public String id;
	public String icon_url;
	public String name;
	public String description;
	public String version;
	public String install_check;
	public String size;
	public String download_url;
	public String location;
	public int position = 0;
	public int imageID = 0;
	public int itemText = 0;
}
