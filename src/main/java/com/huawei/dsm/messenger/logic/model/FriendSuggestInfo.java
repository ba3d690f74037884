package com.huawei.dsm.messenger.logic.model;

/**
 * 的描述：搜索朋友关系的信息<br>
 */
public class FriendSuggestInfo {

	/** 用户ID */
	public String UID;
	/**比例类型**/
	public String ratingType;
	/** 头像URL */
	public String photoURL;
	/** 昵称或名称 */
	public String name;
	/** 现居住地（城市） */
	public String city;
	/** 关注者数量 */
	public String countOfFollowee;
	/**
	 * 与当前用户的关系，null无任何关系，0已关注，1未关注不是粉丝，2未关注但是粉丝，3已关注是粉丝，相互关注
	 */
	public String relationship;
	/** 个人签名 */
	public String status;
	/**亲属关系**/
	public String relativeNote;
}
