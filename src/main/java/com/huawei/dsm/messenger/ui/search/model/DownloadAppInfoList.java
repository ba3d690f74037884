/*
 * Response wrapper whose body field carries the downloadable app list.
 */
package com.huawei.dsm.messenger.ui.search.model;

public class DownloadAppInfoList
{
    public String type;
    public String result;
    public String sequence_id;
    public DownlodInfoBody body;
}
