/*
 * Record of one share of a topic: share and topic IDs, a local topic ID, the share platform as a
 * string, the creator's ID and name, a creation date string and an upload indicator. Fields are
 * read and written only through plain accessors; the strings stay null and uploaded stays 0 until
 * set.
 */
package com.welbelor.model.edu;

/**
 * Serializable, so an EduTopicList whose eduShare list holds entries can be written with Java
 * serialization.
 */
public class EduShareList implements java.io.Serializable {
	private String shareID;
	private String topicID;
	private String sharePlatform;
	private String creator;
	private String creatorName;
	private String createDate;
	private int uploaded;
	/**
	 * Held beside topicID; nothing here keeps the two IDs in step, so callers must set each one.
	 */
	private String localTopicID;
	
	public String getLocalTopicID() {
		return localTopicID;
	}

	public void setLocalTopicID(String localTopicID) {
		this.localTopicID = localTopicID;
	}

	public String getShareID() {
		return shareID;
	}

	public void setShareID(String shareID) {
		this.shareID = shareID;
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public String getSharePlatform() {
		return sharePlatform;
	}

	public void setSharePlatform(String sharePlatform) {
		this.sharePlatform = sharePlatform;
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

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	
}
