package com.huawei.dsm.messenger.service.json.bean;

/**
 * Answer of an upload or publish request, filled by JsonUtil from its public fields. msg is
 * "success" when the server took it; callbackImgUrl is where an uploaded image now lives.
 */
public class UploadJsonObject {
	public String resultCode;
	public String msg;
	public String callbackImgUrl;

	@Override
	public String toString() {
		return "resultCode=" + resultCode + ", msg=" + msg + ", callbackImgUrl=" + callbackImgUrl;
	}
}
