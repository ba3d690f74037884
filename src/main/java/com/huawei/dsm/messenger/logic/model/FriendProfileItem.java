/*
 * Serializable pair of an item type and an item value, plus an int vCard type.
 */
package com.huawei.dsm.messenger.logic.model;

import java.io.Serializable;

/**
的描述：朋友列表项   <br>
 */
public class FriendProfileItem implements Serializable {

	private String item;
	private String itemType;
	private int vCardType;

	public FriendProfileItem() {
		super();
	}


	/**
	 * Takes the type first and the value second; vCardType stays 0 here.
	 */
	public FriendProfileItem(String itemType, String item) {
		super();
		this.itemType = itemType;
		this.item = item;
	}

	public String getItem() {
		return item;
	}

	public String getItemType() {
		return itemType;
	}

	public int getVCardType() {
		return vCardType;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setVCardType(int vCardType) {
		this.vCardType = vCardType;
	}

	/**
	 * vCardType is left out of this text.
	 */
	@Override
	public String toString() {
		return "FriendProfileItem [item=" + item + ", itemType=" + itemType
				+ "]";
	}

}
