/*
 * Serializable record of one comment on a topic, carrying the comment text, creator details, an
 * upload flag, a date string, both server and local topic IDs, a markKey and two extra name
 * fields, each reached through plain accessors.
 */
package com.welbelor.model.dynamic;

import java.io.Serializable;

public class DynamicReply implements Serializable {

	/**
	 * Explicit serialization version; keep it unchanged, or stored instances of this class can no
	 * longer be read back.
	 */
	private static final long serialVersionUID = -3046098200882244288L;

	private String replyID;
	private String topicID;
	private String creator;
	private String creatorName;
	private String creatorAvatar;
	/**
	 * An int, so it holds 0 until setUploaded is called.
	 */
	private int uploaded;
	private String replyContent;
	/**
	 * Stored as a String, unlike the Long createDate in DynamicTopic, so converting between the
	 * two needs explicit parsing.
	 */
	private String createDate;
	private String localTopicID;
	private String markKey;//标识话题评论的唯一标志
	private String replyName;//发布普通评论时新增
	private String replyUsername;//普通评论时新增
	
	
	/**
	 * Leaves every String field null and uploaded at 0; callers fill the record through the
	 * setters.
	 */
	public DynamicReply() {

	}

	public String getReplyID() {
		return replyID;
	}

	public void setReplyID(String replyID) {
		this.replyID = replyID;
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreatorAvatar() {
		return creatorAvatar;
	}

	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLocalTopicID() {
		return localTopicID;
	}

	public void setLocalTopicID(String localTopicID) {
		this.localTopicID = localTopicID;
	}

	public String getMarkKey() {
		return markKey;
	}

	public void setMarkKey(String markKey) {
		this.markKey = markKey;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public String getReplyUsername() {
		return replyUsername;
	}

	public void setReplyUsername(String replyUsername) {
		this.replyUsername = replyUsername;
	}

	

}
