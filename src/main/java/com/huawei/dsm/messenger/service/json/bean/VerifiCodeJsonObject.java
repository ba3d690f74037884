package com.huawei.dsm.messenger.service.json.bean;

/**
 * Answer of the SMS code request (getSMSAuthCode), filled by JsonUtil from its public fields.
 */
public class VerifiCodeJsonObject {
	public String returnCode;
	public String msg;
}
