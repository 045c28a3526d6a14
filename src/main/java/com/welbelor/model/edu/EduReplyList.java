/*
 * Serializable record of one reply to a topic: the reply ID, replyPID, topic and local topic IDs,
 * content, the creator's ID, name and avatar, a creation date, a pEduReply string and an upload
 * indicator. Each accessor only reads or writes its own field, and every string field stays null
 * until it is set.
 */
package com.welbelor.model.edu;

import java.io.Serializable;

public class EduReplyList implements Serializable {
	private String replyID;
	private String replyPID;
	private String topicID;
	private String replyContent;
	private String creator;
	private String creatorName;
	private String creatorAvatar;
	
	public String getCreatorAvatar() {
		return creatorAvatar;
	}

	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}

	private String createDate;
	/**
	 * The accessors for this field are spelled getpEduReply and setpEduReply, keeping its
	 * lowercase p, so any code that finds them by name must use that exact spelling.
	 */
	private String pEduReply;
	private String localTopicID;
	
	/**
	 * Starts at 0, and the setter accepts any int with no range check.
	 */
	private int uploaded;
	public String getReplyID() {
		return replyID;
	}

	public void setReplyID(String replyID) {
		this.replyID = replyID;
	}

	public String getReplyPID() {
		return replyPID;
	}

	public void setReplyPID(String replyPID) {
		this.replyPID = replyPID;
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getpEduReply() {
		return pEduReply;
	}

	public void setpEduReply(String pEduReply) {
		this.pEduReply = pEduReply;
	}

	public String getLocalTopicID() {
		return localTopicID;
	}

	public void setLocalTopicID(String localTopicID) {
		this.localTopicID = localTopicID;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}
	
	

}
