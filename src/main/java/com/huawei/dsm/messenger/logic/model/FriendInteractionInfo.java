/*
 * Serializable result of a friend query: result code, identity and photo, follow and content
 * counts, presence and relationship flags, and contact details. String fields start as empty
 * strings rather than null, so getters return "" until set, while the two int flags start at 0.
 * toString joins every field into one comma-separated key=value line.
 */
package com.huawei.dsm.messenger.logic.model;

import java.io.Serializable;

/**
的描述：查询朋友参与关系的信息  <br>
 */
public class FriendInteractionInfo implements Serializable {
	/** 请求返回码 */
	private String resultCode = "";
	/** 用户ID */
	private String uid = "";
	/** 图像 */
	private String photoData = "";
	/** 用户名 */
	private String name = "";
	/** 用户等级 */
	private String grade = "";
	/** 个人签名 */
	private String signature = "";
	/** 关注人数 */
	private String followeeNum = "";
	/** 粉丝数 */
	private String followerNum = "";
	/** 动态数 */
	private String trendsNum = "";
	/** 朋友数 */
	private String friendNum = "";
	/** 话题数 */
	private String topicNum = "";
	/** 朋友状态 1已关注 2未关注 */
	private int attentionFlag;
	/** 朋友数当前状态 0在线1忙碌2 离开*/
	private String status = "";
	/** 朋友与自己的好友关系 0未关注 1粉丝2关注 3互相关注*/
	private int friendFlag;
	/** 工作电话 */
	private String workPhone = "";
	/** 家庭电话 */
	private String homePhone = "";
	/** email地址 */
	private String email = "";

	/**
	 * An unset attentionFlag reads 0, which is neither of the values 1 and 2 listed on the field.
	 */
	public int getAttentionFlag() {
		return attentionFlag;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Counts are carried as strings, so callers must parse them before doing arithmetic.
	 */
	public String getFolloweeNum() {
		return followeeNum;
	}

	public String getFollowerNum() {
		return followerNum;
	}

	/**
	 * An unset friendFlag reads 0, the same as the not-followed value, so a never-filled object
	 * looks like a not-followed friend.
	 */
	public int getFriendFlag() {
		return friendFlag;
	}

	public String getFriendNum() {
		return friendNum;
	}

	public String getGrade() {
		return grade;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public String getName() {
		return name;
	}

	public String getPhotoData() {
		return photoData;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * status is a String although its field comment lists numeric states, so compare it with "0",
	 * "1" or "2".
	 */
	public String getStatus() {
		return status;
	}

	public String getTopicNum() {
		return topicNum;
	}

	public String getTrendsNum() {
		return trendsNum;
	}

	public String getUid() {
		return uid;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setAttentionFlag(int attentionFlag) {
		this.attentionFlag = attentionFlag;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFolloweeNum(String followeeNum) {
		this.followeeNum = followeeNum;
	}

	public void setFollowerNum(String followerNum) {
		this.followerNum = followerNum;
	}

	public void setFriendFlag(int friendFlag) {
		this.friendFlag = friendFlag;
	}

	public void setFriendNum(String friendNum) {
		this.friendNum = friendNum;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotoData(String photoData) {
		this.photoData = photoData;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTopicNum(String topicNum) {
		this.topicNum = topicNum;
	}

	public void setTrendsNum(String trendsNum) {
		this.trendsNum = trendsNum;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	@Override
	public String toString() {
		// Two labels differ from the field names: trendsNum prints as friendDynamicNum and
		// topicNum as friendTopicNum, which matters when searching logs; photoData is appended in
		// full.
		return new StringBuffer().append("resultCode=").append(resultCode)
				.append(",uid=").append(uid).append(",photoData=")
				.append(photoData).append(",name=").append(name)
				.append(",grade=").append(grade).append(",signature=")
				.append(signature).append(",followeeNum=").append(followeeNum)
				.append(",followerNum=").append(followerNum)
				.append(",friendDynamicNum=").append(trendsNum)
				.append(",friendNum=").append(friendNum)
				.append(",friendTopicNum=").append(topicNum)
				.append(",attentionFlag=").append(attentionFlag)
				.append(",status=").append(status).append(",friendFlag=")
				.append(friendFlag).append(",workPhone=").append(workPhone)
				.append(",homePhone=").append(homePhone).append(",email=")
				.append(email).toString();
	}
}
