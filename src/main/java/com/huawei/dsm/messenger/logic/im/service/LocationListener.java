/*
 * Callback interface whose getLocation receives a Location together with a ChatMessage.
 */
package com.huawei.dsm.messenger.logic.im.service;

import android.location.Location;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

/**
的描述：获得当前用户位置的监听接口
 */
public interface LocationListener {
	public void getLocation(Location location,
			ChatMessage imMessage);
}
