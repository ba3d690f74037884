/*
 * Carries the AppInfo array inside a DownloadAppInfoList response.
 */
package com.huawei.dsm.messenger.ui.search.model;

import com.huawei.dsm.messenger.ui.search.view.AppInfo;

public class DownlodInfoBody
{
    public AppInfo[] applist;
}
