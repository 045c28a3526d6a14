/*
 * Plain record of one like on a topic: like and topic IDs, a local topic ID, the creator's ID,
 * name and avatar, a creation date string, an effect value and an upload indicator. Accessors only
 * read or write their own fields, so the object holds whatever the caller sets.
 */
package com.welbelor.model.edu;

/**
 * Serializable, like EduReplyList, so an EduTopicList holding entries in eduLike can be
 * serialized.
 */
public class EduLikeList implements java.io.Serializable {
	private String likeID;
	private String topicID;
	private String creator;
	private String creatorName;
	private String creatorAvatar;
	private String createDate;
	private int effectValue;
	/**
	 * Kept apart from topicID, so a like can carry both IDs; nothing here links or checks the two.
	 */
	private String localTopicID;
	public String getCreatorAvatar() {
		return creatorAvatar;
	}

	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}

	/**
	 * Starts at 0, like effectValue, and the setter accepts any int, so no range is enforced here.
	 */
	private int uploaded;
	
	public int getEffectValue() {
		return effectValue;
	}

	public void setEffectValue(int effectValue) {
		this.effectValue = effectValue;
	}

	public String getLikeID() {
		return likeID;
	}

	public void setLikeID(String likeID) {
		this.likeID = likeID;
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
	

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public String getLocalTopicID() {
		return localTopicID;
	}

	public void setLocalTopicID(String localTopicID) {
		this.localTopicID = localTopicID;
	}

	
}
