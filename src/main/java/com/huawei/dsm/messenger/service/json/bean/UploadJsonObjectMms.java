package com.huawei.dsm.messenger.service.json.bean;

/**
 * Answer of a multimedia-message upload, filled by JsonUtil from its public fields. msg is
 * "success" when the server took the file; url is where it can be fetched.
 */
public class UploadJsonObjectMms {
	public String returnCode;
	public String msg;
	public String url;

	@Override
	public String toString() {
		return "returnCode=" + returnCode + ", msg=" + msg + ", url=" + url;
	}
}
