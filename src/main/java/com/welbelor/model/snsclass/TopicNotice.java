package com.welbelor.model.snsclass;

/**
 * A notice of a class or circle topic, praise, reply or join request: a row of COF_Warn.
 */
public class TopicNotice {

	private int calssID;// 班级ID
	private int topicType;
	private int topicID;
	private int infoID;
	private int infoType;
	private int isViewed;
	private String infoCreaterID;
	private String infoCreateDate;
	private String name;
	private String avatar;

	public TopicNotice() {
	}

	public int getCalssID() {
		return calssID;
	}

	public void setCalssID(int calssID) {
		this.calssID = calssID;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public int getInfoID() {
		return infoID;
	}

	public void setInfoID(int infoID) {
		this.infoID = infoID;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public int getIsViewed() {
		return isViewed;
	}

	public void setIsViewed(int isViewed) {
		this.isViewed = isViewed;
	}

	public String getInfoCreaterID() {
		return infoCreaterID;
	}

	public void setInfoCreaterID(String infoCreaterID) {
		this.infoCreaterID = infoCreaterID;
	}

	public String getInfoCreateDate() {
		return infoCreateDate;
	}

	public void setInfoCreateDate(String infoCreateDate) {
		this.infoCreateDate = infoCreateDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
