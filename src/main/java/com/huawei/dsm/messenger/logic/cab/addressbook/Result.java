package com.huawei.dsm.messenger.logic.cab.addressbook;

/**
 * Both fields are plain strings; no code here interprets resultCode.
 */
public class Result {

    public String resultCode;//String  操作结果码
    public String resultDesc;//String  描述

}
