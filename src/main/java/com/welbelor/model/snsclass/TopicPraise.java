package com.welbelor.model.snsclass;

import java.io.Serializable;

/**
 * A praise of a class topic (sign-off for a notice).
 */
public class TopicPraise implements Serializable {

	private static final long serialVersionUID = 1L;

	private int praiseID;
	private int topicID;
	private int localTopicID;
	private String username;// 点赞人ID
	private String name;// 点赞人名称
	private String createDate;
	private boolean uploaded;

	public TopicPraise() {
	}

	public int getPraiseID() {
		return praiseID;
	}

	public void setPraiseID(int praiseID) {
		this.praiseID = praiseID;
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public int getLocalTopicID() {
		return localTopicID;
	}

	public void setLocalTopicID(int localTopicID) {
		this.localTopicID = localTopicID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public boolean getUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

}
