package com.welbelor.model.snsclass;

import java.io.Serializable;

/**
 * A reply to a class topic, or to another reply of it.
 */
public class TopicReply implements Serializable {

	private static final long serialVersionUID = 1L;

	private int replyID;
	private int topicID;
	private int localTopicID;
	private int type;
	private String replierID;
	private String replierName;
	private String targetID;
	private String targetName;
	private String content;
	private String createDate;
	private boolean uploaded;

	public TopicReply() {
	}

	public int getReplyID() {
		return replyID;
	}

	public void setReplyID(int replyID) {
		this.replyID = replyID;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReplierID() {
		return replierID;
	}

	public void setReplierID(String replierID) {
		this.replierID = replierID;
	}

	public String getReplierName() {
		return replierName;
	}

	public void setReplierName(String replierName) {
		this.replierName = replierName;
	}

	public String getTargetID() {
		return targetID;
	}

	public void setTargetID(String targetID) {
		this.targetID = targetID;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
