package com.huawei.dsm.messenger.service.json.bean;

/**
 * Answer of the reset-password-by-SMS request (resetPwdBySMS), filled by JsonUtil from its public
 * fields. returnCode "00000000" means done.
 */
public class ResetPasswordJsonObject {
	public String returnCode;
	public String msg;
}
